// Stand-in for the InMobi SDK, written for this project; no network.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {

    public enum LogLevel { NONE, ERROR, DEBUG }

    private static String accountId;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    public static void setLogLevel(LogLevel level) {
    }

    /** Read by the stand-in's InMobiInterstitial (another package); not an InMobi call. */
    public static boolean isInitialised() {
        return accountId != null && !accountId.isEmpty();
    }
}
