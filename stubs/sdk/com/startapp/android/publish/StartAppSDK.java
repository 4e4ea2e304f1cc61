// Stand-in for the StartApp SDK, written for this project; no network.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {

    static String appId;

    private StartAppSDK() {
    }

    public static void init(Context context, String appId) {
        StartAppSDK.appId = appId;
    }
}
