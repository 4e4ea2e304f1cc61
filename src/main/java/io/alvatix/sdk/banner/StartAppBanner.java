/*
 * Passes each StartAppAd callback straight to the matching fire method. The constructor
 * initialises the SDK with the app_id param and creates the ad, and this banner is registered as
 * the ad's listener when load() runs. show() only reaches the SDK once the ad reports ready.
 */
package io.alvatix.sdk.banner;

import android.app.Activity;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import io.alvatix.sdk.utils.LogUtils;

import java.util.Map;

public class StartAppBanner extends Banner implements StartAppAd.Listener {

    private final StartAppAd ad;

    public StartAppBanner(Activity activity, Map<String, String> params, BannerListener listener) {
        super(activity, params, listener);
        StartAppSDK.init(activity, params.get("app_id"));
        ad = new StartAppAd(activity);
    }

    @Override
    public void load() {
        LogUtils.debug();
        ad.load(this);
        // The fire method posts onRequest, so the listener still sees it before any load callback
        // that fires posts afterwards.
        fireOnRequest();
    }

    @Override
    public void show() {
        LogUtils.debug();
        // Showing without a ready ad reports failure instead of calling the SDK.
        if (ad.isReady()) {
            ad.show();
        } else {
            fireOnFail();
        }
    }

    @Override
    public void onLoaded(StartAppAd startAppAd) {
        LogUtils.debug();
        fireOnLoad();
    }

    @Override
    public void onFailed(StartAppAd startAppAd, String reason) {
        // The SDK's reason is only logged; the listener gets a plain onFail.
        LogUtils.debug(reason);
        fireOnFail();
    }

    @Override
    public void onShown(StartAppAd startAppAd) {
        LogUtils.debug();
        fireOnShow();
    }

    @Override
    public void onClicked(StartAppAd startAppAd) {
        LogUtils.debug();
        fireOnClick();
    }

    @Override
    public void onClosed(StartAppAd startAppAd) {
        LogUtils.debug();
        fireOnDismiss();
    }
}
