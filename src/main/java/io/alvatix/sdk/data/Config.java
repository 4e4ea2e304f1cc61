/*
 * A stateless singleton. getServer re-reads the host app's meta-data on every call through the
 * context held by Settings, so Settings.setContext must have run first.
 */
package io.alvatix.sdk.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.alvatix.sdk.utils.LogUtils;

public final class Config {

    private static final Config INSTANCE = new Config();

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    /** The ad server's host[:port] from the host app's manifest meta-data; null when absent. */
    public String getServer() {
        Context context = Settings.getInstance().getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("io.alvatix.sdk.server");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
