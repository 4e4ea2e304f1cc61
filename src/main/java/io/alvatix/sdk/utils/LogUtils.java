/*
 * Static logging helpers at debug, error and assert level, all under one tag.
 */
package io.alvatix.sdk.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "AlvatixSdk";

    private LogUtils() {
    }

    /** Logs the name of the calling method. */
    public static void debug() {
        // Index 0 is debug() itself, so index 1 is its caller; HTMLBanner.load, for example, logs
        // its own class and method name.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void debug(String message) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    public static void wtf(Throwable throwable) {
        Log.wtf(TAG, throwable);
    }
}
