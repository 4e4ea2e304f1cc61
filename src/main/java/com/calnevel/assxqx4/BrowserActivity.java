package com.calnevel.assxqx4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser for the ads' links, started on the URL given as intent data. Its pages may
 * hand a calendar event to CalendarEvent through the "calendar" JavaScript interface.
 */
public class BrowserActivity extends Activity {

	/** Opens url in this browser and reports it to the handler as a click. */
	static void open(Context context, String url, MessageHandler handler) {
		context.startActivity(new Intent(context, BrowserActivity.class).setData(Uri.parse(url))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		handler.onAdClicked();
	}

	/** A WebView with JavaScript on and the given client. */
	static WebView webView(Context context, WebViewClient client) {
		WebView view = new WebView(context);
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebViewClient(client);
		return view;
	}

	/** Opens the links tapped in an ad with open(). */
	static class LinkClient extends WebViewClient {
		private final MessageHandler handler;

		LinkClient(MessageHandler handler) {
			this.handler = handler;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			open(view.getContext(), url, handler);
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView view = webView(this, new WebViewClient());
		view.addJavascriptInterface(this, "calendar");
		view.loadUrl(getIntent().getDataString());
		setContentView(view);
	}

	/** Called by the page with an event's JSON. */
	@JavascriptInterface
	public void addEvent(String json) {
		try {
			CalendarEvent.launchEvent(this, json);
		} catch (Exception e) {
			Log.error("Calendar event failed", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 7 is the request code of CalendarEvent.launchEvent.
		if (requestCode == 7) {
			Log.info("Calendar event result: " + resultCode);
		}
	}
}
