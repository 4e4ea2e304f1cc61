package com.calnevel.assxqx4;

/**
 * Callbacks of the SDK to the host app, delivered on the thread of Main's handler.
 */
public interface AdListener {
	enum ErrorType {
		INTEGRATION, NETWORK, INTERNAL
	}

	void onError(ErrorType error, String reason);

	void onAdLoading();

	void onAdLoaded();

	void onAdExpanded();

	void onAdClicked();

	void onAdClosed();

	void onAdCached(AdConfig.AdType adType);
}
