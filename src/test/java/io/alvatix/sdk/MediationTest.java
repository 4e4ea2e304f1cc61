/*
 * Robolectric tests of the mediation layer against the ad server that Recorder.adServer() starts
 * for the class. Each listed adapter id loads and shows through BannerFactory, while unknown ids
 * and missing params are refused. The ad repository builds link and HTML ads from the stored
 * client id and the screen size, and Stat serializes to JSON. listener records BannerListener
 * calls by method name only, because their argument is a Banner rather than an enum.
 */
package io.alvatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static testing.Recorder.waitFor;

import android.app.Activity;
import android.graphics.Point;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.alvatix.sdk.banner.Banner;
import io.alvatix.sdk.banner.BannerFactory;
import io.alvatix.sdk.data.Settings;
import io.alvatix.sdk.model.Stat;
import io.alvatix.sdk.model.LinkAd;
import io.alvatix.sdk.repository.ad.CryopiggyAdRepository;
import io.alvatix.sdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    @ClassRule
    public static final ExternalResource SERVER = Recorder.adServer();
    private final List<String> events = new ArrayList<>();
    private final Banner.BannerListener listener = Recorder.of(Banner.BannerListener.class, events);
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set here as well because the repository and Stat tests read Settings without building a
        // banner.
        Settings.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private Banner loaded(Map<String, String> params) throws Exception {
        events.clear();
        Banner banner = BannerFactory.getBanner(activity, params, listener);
        banner.load();
        // Waiting for either outcome and then asserting the exact list makes a failed load fail
        // with its events instead of timing out.
        waitFor(() -> events.contains("onLoad") || events.contains("onFail"));
        assertEquals(List.of("onRequest", "onLoad"), events);
        // Callers find the next event at index 2.
        return banner;
    }

    @Test
    public void everyBannerIdLoadsAndShows() throws Exception {
        // Each map carries the params its adapter needs; without them the factory throws, as the
        // next test shows.
        for (Map<String, String> params : List.of(Map.of("id", "inmobi", "property_id", "p", "placement_id", "12"),
                Map.of("id", "flymob", "app_id", "42"), Map.of("id", "startapp", "app_id", "a"), Map.of("id", "html"))) {
            loaded(params).show();
            waitFor(() -> events.size() == 3);
            // The id is the assertion message, so a failure names the adapter.
            assertEquals(params.get("id"), "onShow", events.get(2));
        }
        // The html banner's markup, fetched over HTTPS, is on screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Airpush caches the stand-in's VAST answer in the video slot, so no interstitial is there to show.
        loaded(Map.of("id", "airpush", "app_id", "5", "placement_id", "1", "api_key", "k")).show();
        waitFor(() -> events.size() == 3);
        assertEquals("onFail", events.get(2));
    }

    @Test
    public void factoryRefusesUnknownIdsAndAdaptersWithoutTheirParams() {
        assertThrows(BannerFactory.BannerIdNotFoundException.class,
                () -> BannerFactory.getBanner(activity, Map.of("id", "nope"), listener));
        BannerFactory.BannerNotFoundException e = assertThrows(BannerFactory.BannerNotFoundException.class,
                () -> BannerFactory.getBanner(activity, Map.of("id", "flymob"), listener));
        // assertThrows also accepts subclasses, so comparing the class pins the exact type thrown
        // for a known id that lacks its app_id.
        assertEquals(BannerFactory.BannerNotFoundException.class, e.getClass());
    }

    @Test
    public void repositoryFetchesLinkAndHtmlAds() {
        String clientId = Settings.getInstance().getClientId();
        LinkAd link = new CryopiggyAdRepository().getLinkAd(LinkAd.Type.POPUP);
        // The link points back to the local server over HTTPS.
        assertTrue(link.getUrl().startsWith("https://localhost:"));
        // LinkAd.Type.POPUP is sent as popup through its lower-case toString.
        assertTrue(link.getUrl().contains("client_id=" + clientId + "&type=popup"));
        Point screen = ScreenUtils.getScreenSize();
        // The markup is sized from ScreenUtils.getScreenSize, so a 480 by 800 screen would give
        // width:480px;height:800px.
        assertTrue(new CryopiggyAdRepository().getHTMLAd().getHtml()
                .contains("width:" + screen.x + "px;height:" + screen.y + "px"));
    }

    @Test
    public void statIsJsonWithTheStoredClientId() {
        // Stat's toString is JSON carrying the id Settings stored, with TYPE_CLICK written as
        // click.
        JsonObject json = JsonParser.parseString(new Stat("b1", Stat.TYPE_CLICK).toString()).getAsJsonObject();
        assertEquals(Settings.getInstance().getClientId(), json.get("client_id").getAsString());
        assertEquals("b1", json.get("banner_id").getAsString());
        assertEquals("click", json.get("type").getAsString());
    }
}
