package com.calnevel.assxqx4;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

/**
 * SDK information and device features.
 */
public final class SdkUtil {
	static final String SDK_VERSION = "1.0";

	private static Context context;

	private SdkUtil() {
	}

	/** Keeps the application context. */
	public static void init(Context context) {
		SdkUtil.context = context;
	}

	public static String getSdkInfo() {
		return "SDK version " + SDK_VERSION + ", app id " + AdConfig.getAppId() + ", package "
				+ (context == null ? null : context.getPackageName());
	}

	public static void onSdkEnabled() {
		Log.info("SDK enabled: " + getSdkInfo());
	}

	/**
	 * The features the SDK's screens can hand to the device, comma separated, each only when an
	 * app resolves for it. Only the calendar (see CalendarEvent) so far.
	 */
	public static String getSupports(Context context) {
		Intent calendar = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		return context.getPackageManager().resolveActivity(calendar, 0) != null ? "calendar" : "";
	}
}
