package io.alvatix.sdk.manager;

import io.alvatix.sdk.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestManager {

    /**
     * HTTP(S) GET of url; the body as is for String.class, else parsed from JSON.
     * Throws IOException on a non-2xx answer or an I/O failure.
     */
    public <T> T sendRequest(String url, Class<T> type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return type == String.class ? type.cast(body) : JsonUtils.fromJSON(body, type);
        } finally {
            connection.disconnect();
        }
    }
}
