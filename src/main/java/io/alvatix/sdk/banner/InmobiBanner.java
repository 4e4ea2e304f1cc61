/*
 * Adapts the SDK's interstitial to Banner. The constructor initialises the SDK with "property_id",
 * limits its logging to errors, and creates an interstitial for the numeric "placement_id" with
 * this adapter as listener. load and show check the interstitial's ready state first. The SDK
 * callbacks drive the base class's fire events.
 */
package io.alvatix.sdk.banner;

import android.app.Activity;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import io.alvatix.sdk.utils.LogUtils;

import java.util.Map;

public class InmobiBanner extends Banner implements InMobiInterstitial.InterstitialAdListener {

    private final InMobiInterstitial interstitial;

    public InmobiBanner(Activity activity, Map<String, String> params, BannerListener listener) {
        super(activity, params, listener);
        // SDK initialisation runs for every adapter instance, before the interstitial is created.
        InMobiSdk.init(activity, params.get("property_id"));
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.ERROR);
        // Long.parseLong throws if "placement_id" is missing or not numeric.
        interstitial = new InMobiInterstitial(activity, Long.parseLong(params.get("placement_id")), this);
    }

    @Override
    public void load() {
        LogUtils.debug();
        // If an ad is already ready, load reports success at once with no new request and no
        // request event.
        if (interstitial.isReady()) {
            fireOnLoad();
        } else {
            interstitial.load();
            fireOnRequest();
        }
    }

    @Override
    public void show() {
        LogUtils.debug();
        // Calling show before a successful load fires fail instead of reaching the SDK.
        if (interstitial.isReady()) {
            interstitial.show();
        } else {
            fireOnFail();
        }
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        LogUtils.debug();
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        LogUtils.debug();
        fireOnShow();
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        LogUtils.debug();
        fireOnDismiss();
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        LogUtils.debug();
        fireOnClick();
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        LogUtils.debug();
        fireOnLoad();
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        LogUtils.debug(inMobiAdRequestStatus.getMessage());
        fireOnFail();
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        LogUtils.debug();
        fireOnDismiss();
    }
}
