package com.calnevel.assxqx4;

import android.content.Context;

import org.json.JSONObject;

/** Shows an ad's markup ("html") in AdActivity. */
final class AdJsonRenderer {
	static void render(Context context, JSONObject json, MessageHandler handler) {
		AdActivity.show(context, AdActivity.EXTRA_HTML, json, handler);
	}
}
