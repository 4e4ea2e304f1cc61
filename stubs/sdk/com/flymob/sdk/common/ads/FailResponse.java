// Stand-in for the FlyMob SDK, written for this project; no network.
package com.flymob.sdk.common.ads;

public final class FailResponse {

    private final String responseString;

    public FailResponse(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseString() {
        return responseString;
    }
}
