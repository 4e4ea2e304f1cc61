// Stand-in for the FlyMob SDK, written for this project; no network.
package com.flymob.sdk.common.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.flymob.sdk.common.ads.FailResponse;

import java.util.ArrayList;
import java.util.List;

public class FlyMobInterstitial {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IFlyMobInterstitialListener> listeners = new ArrayList<>();
    private final int appId;
    private boolean ready;

    public FlyMobInterstitial(Context context, int appId) {
        this.appId = appId;
    }

    public void addListener(IFlyMobInterstitialListener listener) {
        listeners.add(listener);
    }

    /** Succeeds when the app id is positive. */
    public void load() {
        main.post(() -> {
            // Any positive app id loads here, whereas the FlyMob SDK's load succeeds only when its
            // ad server returns an ad for the app.
            if (appId > 0) {
                ready = true;
                listeners.forEach(l -> l.loaded(this));
            } else {
                fail("invalid app id " + appId);
            }
        });
    }

    /** Reports shown after a load, else a failure. */
    public void show() {
        boolean wasReady = ready;
        ready = false;
        main.post(() -> {
            if (wasReady) {
                listeners.forEach(l -> l.shown(this));
            } else {
                fail("no ad loaded");
            }
        });
    }

    private void fail(String reason) {
        FailResponse response = new FailResponse(reason);
        listeners.forEach(l -> l.failed(this, response));
    }
}
