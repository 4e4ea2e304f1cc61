// Stand-in for the ad servers, written for this project: serves loopback only, on the ports that
// AndroidManifest.xml (in the working directory) names. HTTPS on localhost for the mediation layer
// (io.alvatix.sdk.server), plain HTTP on 127.0.0.1 for the ad SDK (com.calnevel.assxqx4.url.*).
package adserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdServer {

    private static final byte[] MP4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final HttpsServer https;
    private final HttpServer http;
    private final String httpsBase;
    private final String httpBase;

    /** Starts both servers; the keystore comes from javax.net.ssl.trustStore(Password). */
    public static AdServer start() {
        try {
            return new AdServer();
        } catch (Exception e) {
            throw new IllegalStateException("ad server stand-in did not start", e);
        }
    }

    private AdServer() throws Exception {
        String manifest = Files.readString(Path.of("AndroidManifest.xml"));
        int httpsPort = port(manifest, "\"io\\.alvatix\\.sdk\\.server\"\\s+android:value=\"[^\":]*:(\\d+)\"");
        int httpPort = port(manifest, "\"http://127\\.0\\.0\\.1:(\\d+)/");
        httpsBase = "https://localhost:" + httpsPort;
        httpBase = "http://127.0.0.1:" + httpPort;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/v2/ad/link", requiring("client_id", this::link));
        https.createContext("/v2/ad/html", requiring("client_id", this::html));
        HttpHandler click = ex -> send(ex, 200, "text/html", "<html><body><h1>Advertiser page</h1></body></html>");
        https.createContext("/click", click);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        for (String key : new String[] {"/smartwall", "/rmi", "/video"}) {
            http.createContext(key, requiring("api_key", this::vast));
        }
        for (String key : new String[] {"/ol", "/appwall"}) {
            http.createContext(key, requiring("api_key", (ex, q) -> send(ex, 200, "application/json", "{}")));
        }
        http.createContext("/banner", ex -> send(ex, 200, "text/html", "<html><body style=\"margin:0\"><a href=\""
                + httpBase + "/click?ad=banner\"><div style=\"height:50px;background:#27a\">Test banner</div></a></body></html>"));
        http.createContext("/click", click);
        http.createContext("/media/", ex -> send(ex, 200, "video/mp4", MP4));
        https.setExecutor(executor);
        http.setExecutor(executor);
        https.start();
        http.start();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    private interface Route {
        void handle(HttpExchange ex, Map<String, String> params) throws IOException;
    }

    /** Parses the query and form body; a missing or empty {@code key} gets 400. */
    private static HttpHandler requiring(String key, Route route) {
        return ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = params(ex.getRequestURI().getRawQuery() + "&" + body);
            if (q.getOrDefault(key, "").isEmpty()) {
                send(ex, 400, "text/plain", key + " missing");
            } else {
                route.handle(ex, q);
            }
        };
    }

    private void link(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject ad = new JsonObject();
        ad.addProperty("url", httpsBase + "/click?client_id=" + enc(q.get("client_id")) + "&type=" + enc(q.get("type")));
        ad.addProperty("type", q.get("type"));
        send(ex, 200, "application/json", ad.toString());
    }

    private void html(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject ad = new JsonObject();
        ad.addProperty("html", "<div style=\"width:" + size(q, "width") + "px;height:" + size(q, "height")
                + "px;background:#2a7\"><a href=\"" + httpsBase + "/click?client_id=" + enc(q.get("client_id"))
                + "\">Test ad</a></div>");
        send(ex, 200, "application/json", ad.toString());
    }

    /** A VAST 2.0 linear ad whose media file and click-through point back at this server. */
    private void vast(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = enc(q.get("app_id")) + "-" + enc(q.get("placement_id"));
        send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"2.0\"><Ad id=\"" + id
                + "\"><InLine><AdSystem>adserver</AdSystem><AdTitle>Test ad " + id + "</AdTitle><Creatives><Creative>"
                + "<Linear><Duration>00:00:15</Duration><VideoClicks><ClickThrough>" + httpBase + "/click?ad=" + id
                + "</ClickThrough></VideoClicks><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\""
                + " width=\"640\" height=\"360\">" + httpBase + "/media/" + id + ".mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>");
    }

    private static int port(String manifest, String regex) {
        Matcher m = Pattern.compile(regex).matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("no port in AndroidManifest.xml for " + regex);
        }
        return Integer.parseInt(m.group(1));
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String size(Map<String, String> q, String key) {
        return q.getOrDefault(key, "").replaceAll("\\D", "");
    }

    private static String enc(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
