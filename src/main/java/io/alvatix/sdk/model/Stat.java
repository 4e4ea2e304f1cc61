/*
 * Holds one statistics event with Gson field names: client id, banner id, event type, a
 * millisecond timestamp and SDK version. The short constructor fills in the client id from
 * Settings, the current time and version 9. toString returns its JSON form.
 */
package io.alvatix.sdk.model;

import com.google.gson.annotations.SerializedName;
import io.alvatix.sdk.data.Settings;
import io.alvatix.sdk.utils.JsonUtils;

public class Stat {

    /**
     * Being static, these type constants are not instance fields of the serialized event. They are
     * meant as values for the type field.
     */
    public static final transient String TYPE_REQUEST = "request";
    public static final transient String TYPE_IMPRESSION = "impression";
    public static final transient String TYPE_CLICK = "click";

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("banner_id")
    private String bannerId;

    @SerializedName("type")
    private String type;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("sdk_ver")
    private int sdkVer;

    public Stat(String bannerId, String type) {
        // For example, new Stat(id, TYPE_CLICK) reads the client id from Settings at construction
        // and stamps System.currentTimeMillis() with sdkVer 9.
        this(Settings.getInstance().getClientId(), bannerId, type, System.currentTimeMillis(), 9);
    }

    public Stat(String clientId, String bannerId, String type, long timestamp, int sdkVer) {
        this.clientId = clientId;
        this.bannerId = bannerId;
        this.type = type;
        this.timestamp = timestamp;
        this.sdkVer = sdkVer;
    }

    public String getType() {
        return type;
    }

    public String getClientId() {
        return clientId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBannerId() {
        return bannerId;
    }

    public int getSdkVer() {
        return sdkVer;
    }

    @Override
    public String toString() {
        // Delegates to JsonUtils, so the output follows its serializer rather than a field dump.
        return JsonUtils.toJSON(this);
    }
}
