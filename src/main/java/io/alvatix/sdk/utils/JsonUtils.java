/*
 * Wraps one shared Gson instance. fromJSON maps fields by their @SerializedName names, as HTMLAd
 * and LinkAd declare them.
 */
package io.alvatix.sdk.utils;

import com.google.gson.Gson;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJSON(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
