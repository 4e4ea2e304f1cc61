package com.calnevel.assxqx4;

import android.content.Context;

import org.json.JSONObject;

/** Shows an ad's page ("url") in AdActivity. */
final class AdJsonLoader {
	static void load(Context context, JSONObject json, MessageHandler handler) {
		AdActivity.show(context, AdActivity.EXTRA_URL, json, handler);
	}
}
