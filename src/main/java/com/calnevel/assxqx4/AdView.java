package com.calnevel.assxqx4;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The 360 banner: a WebView on the banner page. While attached it adds a close control (id
 * 439759797, which remove360BannerAd looks for) to the activity's content frame.
 */
class AdView extends FrameLayout {
	private static boolean showing = false;
	private final Activity activity;
	private final MessageHandler handler;

	AdView(Activity activity, String url, MessageHandler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		WebView web = BrowserActivity.webView(activity, new BrowserActivity.LinkClient(handler) {
			@Override
			public void onPageFinished(WebView view, String page) {
				handler.onAdLoaded();
				AdChoiceDialog.onAdShown();
			}
		});
		addView(web);
		web.loadUrl(Url.get(Url.UrlKey.banner, url));
	}

	static boolean isAdShowing() {
		return showing;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showing = true;
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Closing removes the banner's container and the close control itself.
		ImageView close = AdActivity.closeView(activity, v -> {
			ViewGroup container = (ViewGroup) getParent();
			((ViewGroup) container.getParent()).removeView(container);
			content.removeView(v);
			handler.onAdClosed();
		});
		close.setId(439759797);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
		params.bottomMargin = BannerSize.getHeight(activity);
		content.addView(close, params);
	}

	@Override
	protected void onDetachedFromWindow() {
		showing = false;
		super.onDetachedFromWindow();
	}
}
