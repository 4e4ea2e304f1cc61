/*
 * Tells whether the active network is a connected Wi-Fi network, using the context held by
 * Settings.
 */
package io.alvatix.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.alvatix.sdk.data.Settings;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnectedWifi() {
        ConnectivityManager manager = (ConnectivityManager) Settings.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false, and so does a connected network of any other type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
