/*
 * An eager singleton. setContext, which Banner's constructor calls, must run before getContext,
 * getClientId or any helper that reads the context.
 */
package io.alvatix.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Holds the application context and the per-install client id.
 */
public final class Settings {

    private static final Settings INSTANCE = new Settings();

    private Context context;

    private Settings() {
    }

    public static Settings getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Keeps the application context even when given an Activity, so the singleton does not
        // hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** A UUID made on first use and kept in SharedPreferences. */
    public synchronized String getClientId() {
        SharedPreferences prefs = context.getSharedPreferences("io.alvatix.sdk", Context.MODE_PRIVATE);
        String clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            // apply() writes in the background, but later reads of these prefs already see the new
            // id.
            prefs.edit().putString("client_id", clientId).apply();
        }
        return clientId;
    }
}
