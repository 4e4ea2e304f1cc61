/*
 * Builds a Banner adapter from a params map, chosen by its "id" entry. The id is looked up in a
 * fixed table that gives the adapter's simple class name and a class from the SDK the adapter
 * needs. That SDK class is probed with Class.forName so a missing dependency is reported before
 * the adapter is loaded. The adapter class is then loaded from this package and called through its
 * (Activity, Map, BannerListener) constructor. Each failing stage throws its own subclass of
 * BannerNotFoundException.
 */
package io.alvatix.sdk.banner;

import android.app.Activity;
import android.util.Pair;
import android.text.TextUtils;

import io.alvatix.sdk.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class BannerFactory {

    /**
     * Maps each id to a pair of (adapter class simple name, SDK class that must be loadable). An
     * empty second value, as for "html", skips the SDK check.
     */
    private static final Map<String, Pair<String, String>> BANNERS = new HashMap<String, Pair<String, String>>() {{
        put("startapp", Pair.create("StartAppBanner", "com.startapp.android.publish.StartAppSDK"));
        put("inmobi", Pair.create("InmobiBanner", "com.inmobi.sdk.InMobiSdk"));
        put("flymob", Pair.create("FlymobBanner", "com.flymob.sdk.common.ads.interstitial.FlyMobInterstitial"));
        put("airpush", Pair.create("AirpushBanner", "com.calnevel.assxqx4.Main"));
        put("html", Pair.create("HTMLBanner", ""));
    }};

    public static Banner getBanner(Activity activity, Map<String, String> params, Banner.BannerListener listener) throws BannerNotFoundException {
        String id = params.get("id");

        Pair<String, String> bannerClassNames = BANNERS.get(id);
        // An unknown id, or a params map with no "id" entry, ends here.
        if (bannerClassNames == null) {
            throw new BannerIdNotFoundException(id);
        }

        try {
            if (!TextUtils.isEmpty(bannerClassNames.second)) {
                // Only the class's presence matters here; the result is discarded.
                Class.forName(bannerClassNames.second);
            }
        } catch (ClassNotFoundException e) {
            throw new BannerSdkNotFoundException(bannerClassNames.second);
        }

        // For "airpush" this gives "io.alvatix.sdk.banner.AirpushBanner".
        String bannerClassName = BannerFactory.class.getPackage().getName().concat(".").concat(bannerClassNames.first);
        try {
            Class<? extends Banner> bannerClass = (Class<? extends Banner>) Class.forName(bannerClassName);
            Constructor<? extends Banner> constructor = bannerClass.getConstructor(Activity.class, Map.class, Banner.BannerListener.class);
            return constructor.newInstance(activity, params, listener);
        } catch (ClassNotFoundException e) {
            throw new BannerClassNotFoundException(bannerClassName);
        } catch (Exception e) {
            LogUtils.wtf(e);
            throw new BannerNotFoundException(e);
        }
    }

    /**
     * Base of every lookup failure, so callers can catch a single type. getBanner also throws it
     * directly, wrapping the underlying cause.
     */
    public static class BannerNotFoundException extends Exception {

        public BannerNotFoundException() {
            super();
        }

        public BannerNotFoundException(String detailMessage) {
            super(detailMessage);
        }

        public BannerNotFoundException(String message, Throwable cause) {
            super(message, cause);
        }

        public BannerNotFoundException(Throwable cause) {
            super(cause);
        }
    }

    public static class BannerIdNotFoundException extends BannerNotFoundException {

        public BannerIdNotFoundException(String id) {
            super(String.format("Banner %s not found", id));
        }
    }

    public static class BannerSdkNotFoundException extends BannerNotFoundException {

        public BannerSdkNotFoundException(String sdk) {
            super(String.format("Banner SDK %s not found", sdk));
        }
    }

    public static class BannerClassNotFoundException extends BannerNotFoundException {

        public BannerClassNotFoundException(String className) {
            super(String.format("Banner class %s not found", className));
        }
    }
}
