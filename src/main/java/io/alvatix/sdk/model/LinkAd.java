package io.alvatix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/** A link ad: the URL to open. */
public class LinkAd {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public enum Type {
        DIRECT, POPUP;

        /** The query value sent: the name in lower case. */
        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }
}
