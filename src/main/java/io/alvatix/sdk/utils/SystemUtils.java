/*
 * Reads device values through the context held by Settings: the advertising id, and the WebView
 * user agent with a fallback.
 */
package io.alvatix.sdk.utils;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebSettings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.alvatix.sdk.data.Settings;

import java.util.concurrent.FutureTask;

public final class SystemUtils {

    private SystemUtils() {
    }

    /** The Google advertising id, or null; asked off the main thread (waited for there). */
    public static String getGoogleAdvId() {
        Context context = Settings.getInstance().getContext();
        FutureTask<String> task = new FutureTask<>(() -> AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
        // AdvertisingIdClient refuses to run on the main thread, so there the lookup moves to a
        // new thread while this thread still blocks in get(). On any other thread run() executes
        // it inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(task).start();
        } else {
            task.run();
        }
        try {
            return task.get();
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static String getDefaultUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(Settings.getInstance().getContext());
        } catch (RuntimeException e) {
            // Used when the WebView lookup throws; this is the JVM's http.agent property.
            return System.getProperty("http.agent");
        }
    }
}
