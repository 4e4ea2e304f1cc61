package com.calnevel.assxqx4;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens an ad's link ("click_url") in BrowserActivity at once, reported as a click. */
final class AdJsonLauncher {
	AdJsonLauncher(Context context, JSONObject json, MessageHandler handler) {
		try {
			BrowserActivity.open(context, json.getString("click_url"), handler);
		} catch (JSONException e) {
			handler.onError(AdListener.ErrorType.INTERNAL, e.getMessage());
		}
	}
}
