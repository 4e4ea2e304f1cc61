package com.calnevel.assxqx4;

import android.os.Handler;

/**
 * Posts the AdListener callbacks to the handler's thread. A null listener gets nothing.
 */
public class MessageHandler {
	private final Handler handler;
	private final AdListener listener;

	public MessageHandler(Handler handler, AdListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	private void post(Runnable callback) {
		if (listener != null) {
			handler.post(callback);
		}
	}

	public void onError(AdListener.ErrorType error, String reason) {
		post(() -> listener.onError(error, reason));
	}

	/** A server answer that is not an ad: reported as a NETWORK error with code and message. */
	public void onResponseError(int code, String message) {
		onError(AdListener.ErrorType.NETWORK, "Server response " + code + ": " + message);
	}

	public void onAdLoading() {
		post(() -> listener.onAdLoading());
	}

	public void onAdLoaded() {
		post(() -> listener.onAdLoaded());
	}

	public void onAdExpanded() {
		post(() -> listener.onAdExpanded());
	}

	public void onAdClicked() {
		post(() -> listener.onAdClicked());
	}

	public void onAdClosed() {
		post(() -> listener.onAdClosed());
	}

	public void onAdCached(AdConfig.AdType adType) {
		post(() -> listener.onAdCached(adType));
	}
}
