// Stand-in for the StartApp SDK, written for this project; no network.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd {

    public interface Listener {
        void onLoaded(StartAppAd ad);

        void onFailed(StartAppAd ad, String reason);

        void onShown(StartAppAd ad);

        void onClicked(StartAppAd ad);

        void onClosed(StartAppAd ad);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public boolean isReady() {
        return ready;
    }

    /** Succeeds when StartAppSDK.init was given a non-empty app id. */
    public void load(Listener listener) {
        this.listener = listener;
        boolean ok = StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty();
        main.post(() -> {
            if (ok) {
                ready = true;
                listener.onLoaded(this);
            } else {
                listener.onFailed(this, "SDK not initialised with an app id");
            }
        });
    }

    /** Reports shown after a load, else a failure to the last load's listener (none before a load). */
    public void show() {
        Listener l = listener;
        if (l == null) {
            return;
        }
        boolean wasReady = ready;
        ready = false;
        main.post(() -> {
            if (wasReady) {
                l.onShown(this);
            } else {
                l.onFailed(this, "no ad loaded");
            }
        });
    }
}
