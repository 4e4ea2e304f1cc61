package com.calnevel.assxqx4;

/**
 * The SDK's logging over android.util.Log with one tag. The no-argument forms log the name of
 * the calling method.
 */
public final class Log {
	private static final String TAG = "AdSDK";

	private Log() {
	}

	// [0] is caller(), [1] the Log method, [2] the method that called it.
	private static String caller() {
		return new Throwable().getStackTrace()[2].getMethodName();
	}

	public static void info() {
		android.util.Log.i(TAG, caller());
	}

	public static void info(String message) {
		android.util.Log.i(TAG, message);
	}

	public static void info(String message, Throwable t) {
		android.util.Log.i(TAG, message, t);
	}

	public static void warn(String message) {
		android.util.Log.w(TAG, message);
	}

	public static void warn(String message, Throwable t) {
		android.util.Log.w(TAG, message, t);
	}

	public static void error(String message) {
		android.util.Log.e(TAG, message);
	}

	public static void error(String message, Throwable t) {
		android.util.Log.e(TAG, message, t);
	}

	public static void debug() {
		android.util.Log.d(TAG, caller());
	}
}
