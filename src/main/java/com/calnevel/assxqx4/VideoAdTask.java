package com.calnevel.assxqx4;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Requests a VAST video ad, reads its media file and click-through, and caches or plays it. The
 * cached ad JSON is {"click_url": click-through}.
 */
final class VideoAdTask {
	private static final String CLICK_URL = "click_url";
	private final Context context;
	private final SdkBase sdkBase;
	private final MessageHandler handler;

	VideoAdTask(Context context, SdkBase sdkBase, MessageHandler handler) {
		this.context = context;
		this.sdkBase = sdkBase;
		this.handler = handler;
	}

	/** Posts to the video URL; there is none without the manifest override. */
	void requestAd() {
		String url = Url.get(Url.UrlKey.video, null);
		if (url == null) {
			handler.onError(AdListener.ErrorType.INTEGRATION, "No video ad URL");
			return;
		}
		new Thread(new HttpTask(context, new TaskListener<String>() {
			@Override
			public void launchTask() {
			}

			@Override
			public void onTaskComplete(boolean isFailed, String result) {
				if (isFailed) {
					handler.onError(AdListener.ErrorType.NETWORK, result);
				} else {
					handleResponse(result, true);
				}
			}
		}, new HashMap<String, Object>(), url, 0L, true)).start();
	}

	/** Reads the VAST document; caches the ad when asked and caching is on, else plays it. */
	void handleResponse(String response, boolean cache) {
		try {
			String mediaUrl = null;
			String clickUrl = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(response));
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				if (mediaUrl == null && parser.getName().equals("MediaFile")) {
					mediaUrl = parser.nextText().trim();
				} else if (clickUrl == null && parser.getName().equals("ClickThrough")) {
					clickUrl = parser.nextText().trim();
				}
			}
			if (mediaUrl == null) {
				handler.onError(AdListener.ErrorType.INTERNAL, "No media file in the video ad");
				return;
			}
			String adJson = new JSONObject().put(CLICK_URL, clickUrl).toString();
			if (cache && AdConfig.isCachingEnabled()) {
				sdkBase.saveVideoJson(mediaUrl, adJson);
				handler.onAdCached(AdConfig.AdType.video);
			} else {
				showCached(mediaUrl, adJson);
			}
		} catch (XmlPullParserException | IOException | JSONException e) {
			handler.onError(AdListener.ErrorType.INTERNAL, "Invalid video ad: " + e.getMessage());
		}
	}

	/** Plays the video at url in AdActivity. */
	void showCached(String url, String adJson) {
		try {
			AdActivity.show(context, AdActivity.EXTRA_VIDEO, url, new JSONObject(adJson).optString(CLICK_URL), handler);
		} catch (JSONException e) {
			handler.onError(AdListener.ErrorType.INTERNAL, e.getMessage());
		}
	}
}
