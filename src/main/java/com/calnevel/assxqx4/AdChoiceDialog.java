package com.calnevel.assxqx4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** The one dialog asking the user's choice on personalised ads. */
final class AdChoiceDialog {
	private static AdChoiceDialog instance;
	private static Dialog dialog;
	private Context context;
	private AdChoice.Listener listener;

	/** The one instance, now with this context and listener. */
	static AdChoiceDialog getInstance(Context context, AdChoice.Listener listener) {
		if (instance == null) {
			instance = new AdChoiceDialog();
		}
		instance.context = context;
		instance.listener = listener;
		return instance;
	}

	static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/** Hands the listener whether a choice is stored; called when an ad is shown. */
	static void onAdShown() {
		if (instance != null && instance.listener != null) {
			instance.listener.onChoice(AdChoice.isSet(instance.context));
		}
	}

	void show() {
		dialog = new AlertDialog.Builder(context).setMessage("Allow personalised ads?").setCancelable(false)
				.setPositiveButton("Allow", (d, which) -> choose(true))
				.setNegativeButton("Deny", (d, which) -> choose(false)).create();
		dialog.show();
	}

	private void choose(boolean personalised) {
		AdChoice.set(context, personalised);
		listener.onClose();
	}
}
