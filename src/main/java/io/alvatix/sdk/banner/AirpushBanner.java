/*
 * Adapts an ad SDK's interstitial to the Banner contract. The constructor writes static ad
 * configuration from params and then builds the SDK's main object by reflection. load asks that
 * object to start caching an interstitial, and show displays the cached one. The SDK's listener
 * callbacks become the base class's fire events, and the load event comes from onAdCached rather
 * than onAdLoaded.
 */
package io.alvatix.sdk.banner;

import android.app.Activity;
import android.content.Context;

import com.calnevel.assxqx4.AdConfig;
import com.calnevel.assxqx4.AdListener;
import com.calnevel.assxqx4.Main;

import io.alvatix.sdk.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.util.Map;

public class AirpushBanner extends Banner implements AdListener {

    private Main main;

    public AirpushBanner(Activity activity, Map<String, String> params, BannerListener listener) {
        super(activity, params, listener);
        // params must hold numeric "app_id" and "placement_id". A missing or non-numeric value
        // makes parseInt throw, so construction fails before any SDK object exists.
        AdConfig.setAppId(Integer.parseInt(params.get("app_id")));
        AdConfig.setPlacementId(Integer.parseInt(params.get("placement_id")));
        AdConfig.setApiKey(params.get("api_key"));
        AdConfig.setCachingEnabled(true);
        // Scans the public constructors for one whose parameters are exactly (Activity or Context,
        // AdListener) and calls it with the activity and this adapter. If none matches or the call
        // throws, main stays null.
        Constructor[] constructors = Main.class.getConstructors();
        for (Constructor constructor : constructors) {
            Class[] parameterTypes = constructor.getParameterTypes();
            if (parameterTypes[0].equals(Activity.class) || parameterTypes[0].equals(Context.class)) {
                if (parameterTypes.length == 2 && parameterTypes[1].equals(AdListener.class)) {
                    try {
                        main = (Main) constructor.newInstance(activity, this);
                    } catch (Exception e) {
                        LogUtils.wtf(e);
                    }
                    // Stops at the first matching constructor, even when calling it threw.
                    break;
                }
            }
        }
    }

    @Override
    public void load() {
        LogUtils.debug();
        // Passing this registers the adapter for this request's callbacks. fireOnRequest runs as
        // soon as the call returns, not when the ad arrives.
        main.startInterstitialAd(AdConfig.AdType.interstitial, this);
        fireOnRequest();
    }

    @Override
    public void show() {
        LogUtils.debug();
        try {
            // An exception thrown synchronously by the SDK is reported as a failure. Otherwise the
            // show event fires as soon as the call returns.
            main.showCachedAd(AdConfig.AdType.interstitial, this);
            fireOnShow();
        } catch (Exception e) {
            fireOnFail();
        }
    }

    @Override
    public void onError(ErrorType error, String reason) {
        LogUtils.error(error.name() + " " + reason);
        fireOnFail();
    }

    @Override
    public void onAdLoading() {
        LogUtils.debug();
    }

    @Override
    public void onAdLoaded() {
        LogUtils.debug();
    }

    @Override
    public void onAdExpanded() {
        LogUtils.debug();
    }

    @Override
    public void onAdClicked() {
        LogUtils.debug();
        fireOnClick();
    }

    @Override
    public void onAdClosed() {
        LogUtils.debug();
        fireOnDismiss();
    }

    @Override
    public void onAdCached(AdConfig.AdType adType) {
        LogUtils.debug();
        fireOnLoad();
    }
}
