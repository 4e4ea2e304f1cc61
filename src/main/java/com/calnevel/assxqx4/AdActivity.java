package com.calnevel.assxqx4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full-page ad screen: markup or a page in a WebView, or a video in a VideoView, with a close
 * control. Started by show(), which hands it the MessageHandler.
 */
public class AdActivity extends Activity {
	/** Extras: the content is one of html (markup), url (a page) or video (a media URL). */
	static final String EXTRA_HTML = "html";
	static final String EXTRA_URL = "url";
	static final String EXTRA_VIDEO = "video";
	/** The video's click-through URL. */
	static final String EXTRA_CLICK_URL = "click_url";

	private static MessageHandler handler;
	private static boolean showing = false;
	private boolean closed = false;

	/** Starts the screen with content extra = value; the handler gets its callbacks. */
	static void show(Context context, String extra, String value, String clickUrl, MessageHandler messageHandler) {
		handler = messageHandler;
		context.startActivity(new Intent(context, AdActivity.class).putExtra(extra, value)
				.putExtra(EXTRA_CLICK_URL, clickUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Starts the screen on the JSON field named like the extra (html or url). */
	static void show(Context context, String extra, JSONObject json, MessageHandler messageHandler) {
		try {
			show(context, extra, json.getString(extra), null, messageHandler);
		} catch (JSONException e) {
			messageHandler.onError(AdListener.ErrorType.INTERNAL, e.getMessage());
		}
	}

	static boolean isShowing() {
		return showing;
	}

	/** The close control: the PNG shipped next to this class. */
	static ImageView closeView(Context context, View.OnClickListener listener) {
		ImageView view = new ImageView(context);
		view.setImageBitmap(BitmapFactory.decodeStream(AdActivity.class.getResourceAsStream("close.png")));
		view.setOnClickListener(listener);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showing = true;
		Intent intent = getIntent();
		FrameLayout frame = new FrameLayout(this);
		if (intent.hasExtra(EXTRA_VIDEO)) {
			VideoView video = new VideoView(this);
			String clickUrl = intent.getStringExtra(EXTRA_CLICK_URL);
			video.setOnClickListener(v -> BrowserActivity.open(this, clickUrl, handler));
			frame.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			video.setVideoURI(Uri.parse(intent.getStringExtra(EXTRA_VIDEO)));
			video.start();
		} else {
			WebView web = BrowserActivity.webView(this, new BrowserActivity.LinkClient(handler));
			frame.addView(web);
			if (intent.hasExtra(EXTRA_HTML)) {
				web.loadDataWithBaseURL(null, intent.getStringExtra(EXTRA_HTML), "text/html", "UTF-8", null);
			} else {
				web.loadUrl(intent.getStringExtra(EXTRA_URL));
			}
		}
		frame.addView(closeView(this, v -> finish()), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		setContentView(frame);
		handler.onAdLoaded();
		AdChoiceDialog.onAdShown();
	}

	@Override
	public void finish() {
		super.finish();
		close();
	}

	@Override
	protected void onDestroy() {
		close();
		super.onDestroy();
	}

	/** Reports the close once, whether by finish() or onDestroy(). */
	private void close() {
		if (!closed) {
			closed = true;
			showing = false;
			handler.onAdClosed();
		}
	}
}
