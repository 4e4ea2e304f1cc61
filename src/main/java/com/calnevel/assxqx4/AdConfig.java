/*
 * Holds the SDK settings as process-wide static fields; the private constructor means the class is
 * never instantiated. Unset values keep Java defaults (0, null, false). HttpTask reads the app id,
 * api key and placement id on each request, so a change takes effect from the next request sent.
 */
package com.calnevel.assxqx4;

/**
 * Settings the host app gives the SDK before it creates Main.
 */
public final class AdConfig {
	/**
	 * The lower-case constant names end up in SdkBase's preference keys through toString, e.g.
	 * "json_interstitial".
	 */
	public enum AdType {
		smartwall, interstitial, overlay, video, appwall
	}

	private static int appId;
	private static int placementId;
	private static String apiKey;
	private static boolean cachingEnabled;
	private static boolean testMode;

	private AdConfig() {
	}

	public static void setAppId(int appId) {
		AdConfig.appId = appId;
	}

	public static int getAppId() {
		return appId;
	}

	public static void setPlacementId(int placementId) {
		AdConfig.placementId = placementId;
	}

	public static int getPlacementId() {
		return placementId;
	}

	public static void setApiKey(String apiKey) {
		AdConfig.apiKey = apiKey;
	}

	public static String getApiKey() {
		return apiKey;
	}

	public static void setCachingEnabled(boolean cachingEnabled) {
		AdConfig.cachingEnabled = cachingEnabled;
	}

	public static boolean isCachingEnabled() {
		return cachingEnabled;
	}

	public static void setTestMode(boolean testMode) {
		AdConfig.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}
}
