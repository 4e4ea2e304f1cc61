/*
 * Runs validate() on a new thread named Validation and posts the result back through a main-looper
 * Handler. MessageHandler therefore receives one INTEGRATION error for each failed check before
 * the listener gets the overall result.
 */
package com.calnevel.assxqx4;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Checks the integration off the main thread: AdConfig, the INTERNET permission and the SDK's
 * activities in the host manifest. Each failure goes to onError(INTEGRATION, reason); the listener
 * then gets onTaskComplete(false, valid) on the main thread.
 */
public class ValidationTask {
	private final Activity activity;
	private final TaskListener<Boolean> listener;
	private final MessageHandler messageHandler;

	public ValidationTask(Activity activity, TaskListener<Boolean> listener, MessageHandler messageHandler) {
		this.activity = activity;
		this.listener = listener;
		this.messageHandler = messageHandler;
	}

	/**
	 * Each call starts a fresh thread. The result arrives later on the main thread, never before
	 * execute() returns.
	 */
	public void execute() {
		new Thread(() -> {
			boolean valid = validate();
			new Handler(Looper.getMainLooper()).post(() -> listener.onTaskComplete(false, valid));
		}, "Validation").start();
	}

	private boolean validate() {
		// Checks don't stop at the first failure; valid only ever flips to false. For example, an
		// app id of 0 and an empty key give two onError calls and a result of false.
		boolean valid = true;
		if (AdConfig.getAppId() == 0) {
			valid = fail("App id is not set in AdConfig");
		}
		if (TextUtils.isEmpty(AdConfig.getApiKey())) {
			valid = fail("API key is not set in AdConfig");
		}
		PackageManager pm = activity.getPackageManager();
		if (pm.checkPermission(Manifest.permission.INTERNET,
				activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			valid = fail("The INTERNET permission is missing in the manifest");
		}
		for (Class<?> screen : new Class<?>[] { AdActivity.class, BrowserActivity.class }) {
			try {
				// getActivityInfo throws NameNotFoundException for a component the manifest
				// doesn't declare, so each missing screen is reported on its own.
				pm.getActivityInfo(new ComponentName(activity, screen), 0);
			} catch (PackageManager.NameNotFoundException e) {
				valid = fail(screen.getName() + " is not declared in the manifest");
			}
		}
		return valid;
	}

	/**
	 * Returns false so that each check can report and clear valid in a single assignment.
	 */
	private boolean fail(String reason) {
		messageHandler.onError(AdListener.ErrorType.INTEGRATION, reason);
		return false;
	}
}
