/*
 * Keeps the SDK state in one private SharedPreferences file: an enabled flag, three next-call
 * times, one cached ad JSON per AdType, and one video slot. Each next-call setter stores now plus
 * that kind's interval; getters return 0 when nothing is stored. The methods that return a cached
 * ad also delete it, so each cached ad is handed out once. Writes use apply, which updates the
 * in-memory values at once and saves to disk later.
 */
package com.calnevel.assxqx4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Base of Main: the ad calls, and the SDK state kept in SharedPreferences (call times and the
 * cached ads).
 */
public abstract class SdkBase {
	private static final String PREFS = "com.calnevel.assxqx4.sdk";
	private static final String ENABLED = "sdk_enabled";
	private static final String NEXT_AD_CALL = "next_ad_call";
	private static final String NEXT_VIDEO_CALL = "next_video_call";
	private static final String NEXT_360_CALL = "next_360_call";
	/**
	 * The prefix plus the AdType name, e.g. "json_interstitial"; each type has one slot, so a new
	 * save replaces the older ad.
	 */
	private static final String JSON = "json_";
	private static final String VIDEO_URL = "video_url";
	private static final String VIDEO_JSON = "video_json";
	private static final String SMARTWALL_AD = "smartwall_ad";

	// Minimum time between two requests, in ms.
	private static final long AD_INTERVAL = 10 * 1000L; // full-page ads: the window that Main's rate-limit error states
	/**
	 * Video and 360 banner requests use a wider 30 s window.
	 */
	private static final long VIDEO_INTERVAL = 30 * 1000L;
	private static final long BANNER_INTERVAL = 30 * 1000L;

	/** The activity the SDK was created with; may be null. */
	protected Context context;

	/**
	 * With a null context, every method that reaches prefs fails, since getSharedPreferences is
	 * called on it.
	 */
	protected SdkBase(Context context) {
		this.context = context;
	}

	public abstract void startInterstitialAd(AdConfig.AdType adtype, AdListener adListener);

	public abstract void showCachedAd(AdConfig.AdType adtype, AdListener adListener) throws Exception;

	public abstract void start360BannerAd(AdListener adListener);

	public abstract void remove360BannerAd(AdListener listener);

	protected abstract void parseAdJson(String adJson, MessageHandler handler);

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	protected void enableSDK(Context context) {
		prefs(context).edit().putBoolean(ENABLED, true).apply();
	}

	protected boolean isSDKEnabled(Context context) {
		return prefs(context).getBoolean(ENABLED, false);
	}

	protected void setNextAdCallTime(Context context) {
		// Called at 1,000,000 ms, this stores 1,010,000.
		prefs(context).edit().putLong(NEXT_AD_CALL, System.currentTimeMillis() + AD_INTERVAL).apply();
	}

	protected long getNextAdCallTime(Context context) {
		return prefs(context).getLong(NEXT_AD_CALL, 0);
	}

	/**
	 * Unlike setNextAdCallTime, uses the field context rather than a parameter.
	 */
	protected void setNextVideoAdCall() {
		prefs(context).edit().putLong(NEXT_VIDEO_CALL, System.currentTimeMillis() + VIDEO_INTERVAL).apply();
	}

	protected long getNextVideoAdCallTime(Context context) {
		return prefs(context).getLong(NEXT_VIDEO_CALL, 0);
	}

	protected void setNext360AdCallTime() {
		prefs(context).edit().putLong(NEXT_360_CALL, System.currentTimeMillis() + BANNER_INTERVAL).apply();
	}

	protected void saveJson(AdConfig.AdType adType, String adJson) {
		prefs(context).edit().putString(JSON + adType, adJson).apply();
	}

	/** Takes the cached ad out: it is handed over once. */
	protected String getJson(AdConfig.AdType adType) {
		// Reads before deleting, so the value is returned once; a second call gets null.
		String adJson = prefs(context).getString(JSON + adType, null);
		deleteJson(adType);
		return adJson;
	}

	protected void deleteJson(AdConfig.AdType adType) {
		prefs(context).edit().remove(JSON + adType).apply();
	}

	protected boolean isAdAvailable(AdConfig.AdType adType) {
		// Video availability checks the video slot's URL, not "json_video", so saveJson(video,
		// ...) alone does not make a video available. An empty string counts as absent.
		String key = adType == AdConfig.AdType.video ? VIDEO_URL : JSON + adType;
		return !TextUtils.isEmpty(prefs(context).getString(key, null));
	}

	/** Fills the video slot (VideoAdTask). */
	void saveVideoJson(String mediaUrl, String adJson) {
		// Both keys go in one edit, so they are stored together.
		prefs(context).edit().putString(VIDEO_URL, mediaUrl).putString(VIDEO_JSON, adJson).apply();
	}

	/** Takes the video slot out: {media url, ad json}, {null, null} when empty. */
	protected String[] getVideoAdJson() {
		SharedPreferences prefs = prefs(context);
		// Read into the array before deleting, in the order {media url, ad json}.
		String[] video = { prefs.getString(VIDEO_URL, null), prefs.getString(VIDEO_JSON, null) };
		deleteVideoJson();
		return video;
	}

	protected void deleteVideoJson() {
		prefs(context).edit().remove(VIDEO_URL).remove(VIDEO_JSON).apply();
	}

	protected void setSmartWallAd(boolean smartWallAd) {
		prefs(context).edit().putBoolean(SMARTWALL_AD, smartWallAd).apply();
	}

	/**
	 * Reports whether the ad-choice dialog is currently on screen.
	 */
	protected boolean isEulaShowing() {
		return AdChoiceDialog.isShowing();
	}
}
