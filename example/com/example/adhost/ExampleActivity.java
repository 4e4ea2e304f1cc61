/*
 * Drives a fixed chain of SDK callbacks. onCreate configures AdConfig and queues a video request,
 * onAdCached shows the cached video, and the first onAdLoaded adds then removes the 360 banner.
 * The first onAdClosed after that loads the mediation banners. The flags bannerShown and
 * bannersStarted make each step run at most once even when a callback fires again. The finished
 * set is the only completion signal: isDone compares its size with BANNERS, and ExampleRun polls
 * isDone to know when to stop.
 */
package com.example.adhost;

import android.app.Activity;
import android.os.Bundle;

import com.calnevel.assxqx4.AdConfig;
import com.calnevel.assxqx4.AdListener;
import com.calnevel.assxqx4.Main;

import io.alvatix.sdk.banner.Banner;
import io.alvatix.sdk.banner.BannerFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The example host app. It sets the ad SDK going (a video ad cached and shown, then the 360 banner
 * added and removed), then builds, loads and shows each banner of the mediation layer. Every
 * callback and exception is printed as one line naming its source.
 */
public class ExampleActivity extends Activity implements AdListener, Banner.BannerListener {

    /**
     * Each row is flat key/value pairs with "id" first, so pairs[1] names the network. A row must
     * have even length, because loadBanners reads pairs[i + 1] outside its try block.
     */
    static final String[][] BANNERS = {
            {"id", "airpush", "app_id", "101", "placement_id", "1", "api_key", "example-key"},
            {"id", "inmobi", "property_id", "example-property", "placement_id", "1234"},
            {"id", "flymob", "app_id", "42"},
            {"id", "startapp", "app_id", "example-app"},
            {"id", "html"}};

    private Main main;
    /**
     * Set on the first onAdLoaded, so the banner step runs only once even though later screens and
     * the banner page also report onAdLoaded.
     */
    private boolean bannerShown;
    /**
     * Ensures loadBanners runs once, even though onAdClosed fires for both the video screen and
     * the banner.
     */
    private boolean bannersStarted;
    /** The banners that have shown or failed. */
    final Set<String> finished = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values must be in place before Main is created; HttpTask also reads them again on
        // every request it sends.
        AdConfig.setAppId(101);
        AdConfig.setPlacementId(1);
        AdConfig.setApiKey("example-key");
        AdConfig.setCachingEnabled(true);
        main = new Main(this, this);
        // Asked at once: the request waits until the validation has passed.
        main.startInterstitialAd(AdConfig.AdType.video, this);
        print("Main", "video ad asked for while the integration is validated");
    }

    static void print(String source, String line) {
        System.out.println("[" + source + "] " + line);
    }

    boolean isDone() {
        // True once five names are recorded, one per BANNERS row.
        return finished.size() == BANNERS.length;
    }

    @Override
    public void onAdCached(AdConfig.AdType adType) {
        print("Main", "onAdCached " + adType + " (validation passed, the queued request was sent)");
        try {
            // showCachedAd is declared to throw Exception, so the failure is printed instead of
            // ending the callback chain.
            main.showCachedAd(adType, this);
        } catch (Exception e) {
            print("Main", "showCachedAd " + e);
        }
    }

    @Override
    public void onAdLoaded() {
        print("Main", "onAdLoaded");
        // Without this guard, the banner page reporting onAdLoaded would start and remove a banner
        // again each time.
        if (!bannerShown) {
            bannerShown = true;
            main.start360BannerAd(this);
            // 439759797 is the close control's id set by AdView; the line only prints whether each
            // id is found right after the start call.
            print("Main", "360 banner added: " + (findViewById(70700) != null)
                    + ", close image: " + (findViewById(439759797) != null));
            // Removed in the same callback, before the banner's page has any chance to finish
            // loading.
            main.remove360BannerAd(this);
        }
    }

    @Override
    public void onAdClosed() {
        print("Main", "onAdClosed; 360 banner still there: " + (findViewById(70700) != null));
        // Only a close that comes after the banner step starts the banners; a close before it is
        // just printed.
        if (bannerShown && !bannersStarted) {
            bannersStarted = true;
            loadBanners();
        }
    }

    private void loadBanners() {
        for (String[] pairs : BANNERS) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < pairs.length; i += 2) {
                params.put(pairs[i], pairs[i + 1]);
            }
            try {
                // A failure in getBanner or in load is caught per row, so the remaining banners
                // are still tried.
                BannerFactory.getBanner(this, params, this).load();
            } catch (Exception e) {
                print("BannerFactory", pairs[1] + ": " + e);
                // The row id, e.g. "html", stands in for the banner because no Banner object
                // exists on this path.
                finished.add(pairs[1]);
            }
        }
    }

    @Override
    public void onError(ErrorType error, String reason) {
        print("Main", "onError " + error + ": " + reason);
    }

    @Override
    public void onAdLoading() {
        print("Main", "onAdLoading");
    }

    @Override
    public void onAdExpanded() {
        print("Main", "onAdExpanded");
    }

    @Override
    public void onAdClicked() {
        print("Main", "onAdClicked");
    }

    @Override
    public void onRequest(Banner banner) {
        print(banner.getClass().getSimpleName(), "onRequest");
    }

    @Override
    public void onLoad(Banner banner) {
        print(banner.getClass().getSimpleName(), "onLoad");
        // Shows as soon as it loads; onShow then records it as finished.
        banner.show();
    }

    @Override
    public void onFail(Banner banner) {
        print(banner.getClass().getSimpleName(), "onFail");
        // Recorded under the class's simple name, not the row id, so a failed banner still counts
        // toward isDone.
        finished.add(banner.getClass().getSimpleName());
    }

    @Override
    public void onShow(Banner banner) {
        print(banner.getClass().getSimpleName(), "onShow");
        finished.add(banner.getClass().getSimpleName());
    }

    @Override
    public void onClick(Banner banner) {
        print(banner.getClass().getSimpleName(), "onClick");
    }

    @Override
    public void onDismiss(Banner banner) {
        print(banner.getClass().getSimpleName(), "onDismiss");
    }
}
