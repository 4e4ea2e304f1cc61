// Stand-in for the InMobi SDK, written for this project; no network.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InMobiInterstitial {

    public interface InterstitialAdListener {
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final InterstitialAdListener listener;
    private boolean ready;

    /**
     * The context and placementId are ignored here; InMobi's SDK loads an ad for that placement,
     * while this stub's load depends only on InMobiSdk.init.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /** Succeeds when InMobiSdk.init was given a non-empty account id. */
    public void load() {
        boolean ok = InMobiSdk.isInitialised();
        main.post(() -> {
            if (ok) {
                ready = true;
                listener.onAdLoadSucceeded(this);
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("SDK not initialised with an account id"));
            }
        });
    }

    /** Reports displayed only when an ad is ready, else does nothing. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> listener.onAdDisplayed(this));
    }
}
