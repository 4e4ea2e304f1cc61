package io.alvatix.sdk.model;

import com.google.gson.annotations.SerializedName;

/** The markup of an HTML ad. */
public class HTMLAd {

    @SerializedName("html")
    private String html;

    public String getHtml() {
        return html;
    }
}
