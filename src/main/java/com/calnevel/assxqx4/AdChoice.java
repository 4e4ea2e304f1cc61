package com.calnevel.assxqx4;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's stored choice on personalised ads. */
final class AdChoice {
	private static final String PREFS = "com.calnevel.assxqx4.adchoice";
	private static final String PERSONALISED = "personalised";

	/** Told by AdChoiceDialog whether a choice is stored (onChoice) and when it is closed. */
	interface Listener {
		void onChoice(boolean set);

		void onClose();
	}

	static boolean isSet(Context context) {
		return prefs(context).contains(PERSONALISED);
	}

	static boolean get(Context context) {
		return prefs(context).getBoolean(PERSONALISED, false);
	}

	static void set(Context context, boolean personalised) {
		prefs(context).edit().putBoolean(PERSONALISED, personalised).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
