/*
 * Wraps the SDK's interstitial object in the Banner contract. The constructor creates it from the
 * numeric "app_id" param and registers this adapter as its listener. load and show forward to it,
 * and its callbacks become the base class's fire events.
 */
package io.alvatix.sdk.banner;

import android.app.Activity;

import com.flymob.sdk.common.ads.FailResponse;
import com.flymob.sdk.common.ads.interstitial.FlyMobInterstitial;
import com.flymob.sdk.common.ads.interstitial.IFlyMobInterstitialListener;

import io.alvatix.sdk.utils.LogUtils;

import java.util.Map;

public class FlymobBanner extends Banner implements IFlyMobInterstitialListener {

    private FlyMobInterstitial interstitial;

    public FlymobBanner(Activity activity, Map<String, String> params, BannerListener listener) {
        super(activity, params, listener);
        // Integer.parseInt throws if "app_id" is missing or not numeric, so construction fails.
        interstitial = new FlyMobInterstitial(activity, Integer.parseInt(params.get("app_id")));
        interstitial.addListener(this);
    }

    @Override
    public void load() {
        LogUtils.debug();
        interstitial.load();
        // The request event fires when load returns; the loaded or failed callback comes later.
        fireOnRequest();
    }

    @Override
    public void show() {
        LogUtils.debug();
        // No show event is fired here; it comes from the shown callback.
        interstitial.show();
    }

    @Override
    public void loaded(FlyMobInterstitial flyMobInterstitial) {
        LogUtils.debug();
        fireOnLoad();
    }

    @Override
    public void failed(FlyMobInterstitial flyMobInterstitial, FailResponse failResponse) {
        LogUtils.debug(failResponse.getResponseString());
        fireOnFail();
    }

    @Override
    public void shown(FlyMobInterstitial flyMobInterstitial) {
        LogUtils.debug();
        fireOnShow();
    }

    @Override
    public void clicked(FlyMobInterstitial flyMobInterstitial) {
        LogUtils.debug();
        fireOnClick();
    }

    @Override
    public void closed(FlyMobInterstitial flyMobInterstitial) {
        LogUtils.debug();
        fireOnDismiss();
    }

    /**
     * An expired ad is reported like a load failure, so listeners see fail rather than a separate
     * state.
     */
    @Override
    public void expired(FlyMobInterstitial flyMobInterstitial) {
        LogUtils.debug();
        fireOnFail();
    }
}
