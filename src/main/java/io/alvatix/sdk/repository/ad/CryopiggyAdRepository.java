/*
 * Fetches ads from the configured server over HTTPS. Each method builds a URL under /v2/ad
 * carrying the client id, SDK version 9, the Android API level and the advertising id. It sends
 * the URL through the request manager and parses the string response into a LinkAd or HTMLAd with
 * JsonUtils. A failure in sending or parsing is logged and becomes a null return, so callers must
 * handle null.
 */
package io.alvatix.sdk.repository.ad;

import android.graphics.Point;
import android.os.Build;

import io.mikael.urlbuilder.UrlBuilder;
import io.alvatix.sdk.data.Config;
import io.alvatix.sdk.data.Settings;
import io.alvatix.sdk.manager.ManagerFactory;
import io.alvatix.sdk.model.HTMLAd;
import io.alvatix.sdk.model.LinkAd;
import io.alvatix.sdk.utils.JsonUtils;
import io.alvatix.sdk.utils.LogUtils;
import io.alvatix.sdk.utils.NetworkUtils;
import io.alvatix.sdk.utils.ScreenUtils;
import io.alvatix.sdk.utils.SystemUtils;

public class CryopiggyAdRepository implements AdRepository {

    @Override
    public LinkAd getLinkAd(LinkAd.Type type) {
        LinkAd ad = null;
        // The host is read from Config on every call. The type is sent through its toString, so
        // its text form is what the server receives.
        String url = UrlBuilder.empty()
                .withScheme("https")
                .withHost(Config.getInstance().getServer())
                .withPath("/v2/ad/link")
                .addParameter("client_id", Settings.getInstance().getClientId())
                .addParameter("sdk_ver", String.valueOf(9))
                .addParameter("a_ver", String.valueOf(Build.VERSION.SDK_INT))
                .addParameter("gaid", SystemUtils.getGoogleAdvId())
                .addParameter("type", type.toString())
                .toString();
        try {
            // Network and parse errors are caught together, so the method returns null instead of
            // throwing.
            String response = ManagerFactory.getRequestManager().sendRequest(url, String.class);
            ad = JsonUtils.fromJSON(response, LinkAd.class);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return ad;
    }

    @Override
    public HTMLAd getHTMLAd() {
        HTMLAd ad = null;
        // The screen size goes in as width and height; a 1080x1920 screen sends width=1080 and
        // height=1920. Wifi state and the default user agent are also sent.
        Point resolution = ScreenUtils.getScreenSize();
        String url = UrlBuilder.empty()
                .withScheme("https")
                .withHost(Config.getInstance().getServer())
                .withPath("/v2/ad/html")
                .addParameter("client_id", Settings.getInstance().getClientId())
                .addParameter("sdk_ver", String.valueOf(9))
                .addParameter("a_ver", String.valueOf(Build.VERSION.SDK_INT))
                .addParameter("gaid", SystemUtils.getGoogleAdvId())
                .addParameter("is_wifi", String.valueOf(NetworkUtils.isConnectedWifi()))
                .addParameter("width", String.valueOf(resolution.x))
                .addParameter("height", String.valueOf(resolution.y))
                .addParameter("ua", SystemUtils.getDefaultUserAgent())
                .toString();
        try {
            String response = ManagerFactory.getRequestManager().sendRequest(url, String.class);
            ad = JsonUtils.fromJSON(response, HTMLAd.class);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Null when the request or the parse failed.
        return ad;
    }
}
