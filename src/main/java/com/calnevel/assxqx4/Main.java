/*
 * Drives the ad flow for one host Activity: the constructor starts a ValidationTask, and until it
 * reports back, ad requests are only recorded in queuedRequests; a valid result enables the SDK
 * and enableAd() replays them through the normal entry points. startInterstitialAd() checks state
 * and rate limits, then either hands video to VideoAdTask or sends an HttpTask whose callback
 * caches the response with saveJson() or renders it through parseAdJson(). showCachedAd() later
 * reads the cache back into the same renderer. start360BannerAd() and remove360BannerAd() add and
 * remove a bottom banner container found by a fixed view id. The Activity, Handler, shared
 * MessageHandler and validation flags are static, so every instance shares them, and string
 * constants are rebuilt at run time from packed byte tables.
 */
package com.calnevel.assxqx4;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK. Validates the integration and then requests, caches
 * and shows the ads.
 */
public final class Main extends SdkBase {
	/**
	 * Static, so it holds the Activity from the most recent constructor that received a non-null
	 * one; the banner methods read it, while the ad requests use the inherited context.
	 */
	private static Activity activity;
	/**
	 * Created in the constructor on the calling thread, so that thread needs a Looper; it is
	 * passed to every MessageHandler built later.
	 */
	private static Handler handler;
	/**
	 * Listener wrapper from the most recent constructor; the ad methods fall back to it when their
	 * own listener argument is null.
	 */
	private static MessageHandler messageHandler;
	private static ValidationTask validationTask;
	/**
	 * True from launchTask() until the validation callback; while set, startInterstitialAd() and
	 * start360BannerAd() queue requests instead of running them.
	 */
	private static boolean isValidationInProgress = false;
	/**
	 * Set when validation reports invalid; afterwards both ad entry points return after only
	 * logging, with no listener callback.
	 */
	private static boolean isIntegrationIssue = false;
	/**
	 * Latest constructed instance; showCachedAd() uses it for cached video instead of this.
	 */
	static Main main;

	// Table from which unpackString() rebuilds the SDK's strings.
	private static final byte[] PACKED_STRINGS = {32, 31, -56, 62, -46, -1, 2, -4, 81, -80, 11, -1, -19, 2, -1, 12, 0, 67, -88, 14,
			-2, -4, 6, 68, -84, 10, -8, -9, 13, -6, 6, 70, -36, -31, -3, -6, 2, 68, -66, -4, 41, 25, -46, -1, 2, -4, 81,
			-74, -6, 77, -52, -27, 11, -18, -3, 83, -56, -11, -12, -1, 75, -75, -10, 3, 0, 51, 25, -46, -1, 2, -4, 81,
			-80, 11, -1, -19, 2, -1, 12, 0, 67, -74, -6, 77, -70, 3, -16, 53, 25, 2, -11, -2, 14, -10, 8, -14, -46, -1,
			2, -4, 81, -80, 11, -1, -19, 2, -1, 12, 0, 67, -88, 14, -2, -4, 6, 68, -66, -4, -1, -6, -6, 6, 70, -67, 0,
			-14, -1, 8, -14, -38, -7, 14, -14, 3, 8, -16, 83, -68, -13, 0, -1, 8, 1, -18, 10, -7, 0, 77, -79, -2, -6,
			83, -71, -10, -7, 6, 9, 53, -46, -1, 2, -4, 81, -74, -6, 77, -52, -27, 11, -18, -3, 83, -56, -11, -12, -1,
			75, -83, 12, -15, 2, 0, 0, -6, 13, 42, 25, -46, -1, 2, -4, 81, -74, -6, 77, -20, -4, 5, -46, -2, -6, 11, 2,
			-14, 81, -66, -4, 67, -74, -11, 82, -84, 10, -8, -9, 13, -6, 6, 70, -80, 0, 77, -84, 15, -16, 12, -1, -10,
			63, -42, 12, -2, -11, 2, -6, 6, 70, -66, -4, 67, -71, -13, 2, 1, 76, -46, -21, -16, 0, -1, -20, 4, -2, -11,
			78, -66, -4, 67, -68, 1, -12, -1, 6, 0, 67, -67, -4, -2, -10, -4, 12, 68, -20, 2, 15, -84, 13, 1, -17, 70,
			11, -83, 12, -13, -5, 15, -15, -2, 83, -74, 1, -8, -2, -4, 12, 0, 53, -4, 5, 0, -11, -38, 4, -12, 10, 7,
			-12, 2, -11, 9, -6, 6, 70, 14, -8, 42, -74, -11, 82, -69, -6, -11, 17, -2, -11, 6, 0, 55, 11, -81, 3, 6, 3,
			-19, 13, 68, -70, -10, 12, -2, -11, 6, 68, -85, 4, 78, -83, 12, 1, -3, -5, -14, 16, 68, -66, -4, -16, 68,
			-23, -20, 4, -2, -11, 78, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6,
			68, -74, -6, 77, -68, 1, -3, -6, 2, -38, -9, 20, -12, 2, 4, 67, -66, -4, 67, -85, -6, 8, 10, 68, -69, -2,
			-8, 2, -14, 16, -14, 12, 0, 67, -74, -6, 77, -52, -27, 11, -18, -3, 28, -11, -12, -1, 49, 25, -38, -7, 14,
			-14, -2, -2, 10, -12, 10, 7, -12, 75, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10,
			-2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, -2, 18, -20, -2, 1, -35, -18, 10, -14, 12, -12, -6, 88, -83,
			12, -2, 0, -14, 12, -10, 10, -3, 68, -74, -11, 82, -83, 12, -13, -5, 11, -10, 12, 0, 53, -17, 8, 10, 32,
			-74, -11, 82, -84, 10, -8, -9, 13, -6, 6, 70, -80, 0, 77, -84, 15, -16, 12, -1, -10, 63, -38, 4, -12, 10, 7,
			-12, 2, -11, 9, -6, 6, 44, 25, -48, -1, -8, 21, -12, -1, 75, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83,
			-66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, -11, -27, 11, -18, -3, 28, -11,
			-12, -1, 75, -87, 12, 4, -2, -11, 78, -88, 21, -19, 82, -79, -2, -6, 83, -68, 1, -3, -6, 2, 0, -38, -9, 20,
			-12, 2, 4, 67, -66, -4, 67, -83, 12, 1, -3, -5, -14, 16, 0, 53, -35, -18, 10, -14, 12, -12, -6, 88, -68, 1,
			-14, 77, -79, -2, -6, 83, -67, -4, 68, -79, -8, 8, -1, 61, -45, 0, -7, 14, -20, 3, 83, -80, -4, 81, -34,
			-36, -17, -6, 8, 10, 68, -74, -11, 82, -79, -8, 8, -1, 61, 6, -11, -38, 4, -12, 10, 7, -12, 2, -11, 9, -6,
			6, 70, -20, -4, 5, 15, -34, -4, 21, -1, -1, -1, -1, -46, 77, -70, -14, -1, 2, -4, 81, -80, 11, -1, -19, 2,
			-1, 12, 0, 67, -88, 14, -2, -4, 6, 68, -83, 12, -9, -3, -8, 12, -6, 6, 70, -67, 0, -14, -1, 8, -14, 81, -20,
			-4, 5, 15, -66, -4, 41, 25, -4, -17, -6, 8, 10, -38, -9, 20, -12, 2, 4, 67, -81, 3, 10, -3, -3, -9, 7, -10,
			-7, 83, -74, 4, 41, 25, -49, -29, 10, -3, -3, -9, 7, -10, -7, 83, -74, 4, 67, -84, 10, -8, -7, 8, 7, 67,
			-67, -4, 68, -77, 6, -15, -1, 82, -85, 11, 6, -14, 77, -18, 0, -1, 3, 11, -84, 13, -16, -1, 10, -6, 6, 70,
			-85, 4, 78, -69, -2, -2, 4, -21, 8, -9, 83, -17, 1, -22, -14, 9, -6, -6, 6, 70, -81, 14, -7, 1, 68, -66, -4,
			67, -79, -2, -6, 83, -84, -3, 4, -1, 0, -4, -3, 14, 0, 67, -74, -6, 77, -85, 11, -2, -11, 82, -87, 16, -14,
			-2, 9, -7, 0, -35, -18, 10, -14, 12, -12, -6, 88, -74, -11, 82, -74, -6, 77, -71, -4, -6, 4, -11, 10, -2,
			-6, 6, 70, -84, -2, 18, -20, 14, 68, -84, 3, 78, -66, -4, 67, -74, -11, 82, -69, -6, -11, 15, 1, -18, 13,
			-2, 0, -32, -14, -1, 8, -14, 81, -20, -4, 5, 15, -66, -4, 67, -73, 6, -19, 82, -67, -4, -1, -10, 77, -74,
			-6, 4, -12, 10, 7, -12, 2, -18, 20, 0, 67, -66, -12, -7, 12, 3, -4, -22, 74, 13, -42, -44, 83, -88, 13, -4,
			-1, 75, -83, 12, -2, -13, 12, -15, 10, 71, -66, -4, 67, -66, -20, 83, -83, 12, -3, -15, 8, 10, -18, 81, -74,
			-6, -7, 14, -14, -5, 20, -12, 61, -12, -12, 2, 4, 2, -20, 10, -7, 0, 77, -42, -38, 77, -49, -35, 2, 7, -12,
			12, -15, -1, -38, -9, 20, -12, 2, 4, 67, -34, -36, 15, -38, 8, 10, 54, -45, 0, -7, 14, -20, 3, 83, -68, 1,
			-14, 77, -79, -2, -6, 83, -67, -4, 68, -79, -8, 8, -1, 61, -38, -7, 14, -3, -12, 16, -20, 10, -7, 0, 77,
			-74, -11, -1, -3, 15, 0, -14, -1, 8, -14, 62, -4, 5, 7, -15, -1, 17, -7, 1, -27, 11, -18, -3, 28, -11, -12,
			-1, 75, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77,
			-68, 1, -3, -6, 2, 2, -11, -2, 14, -10, 8, -14, 15, 46, -4, 5, 2, 10, -21, -68, 1, -12, -1, 6, 0, 67, -67,
			-4, -2, -10, -4, 12, 68, -18, 0, 15, -84, 13, 1, -17, 70, 11, -83, 12, -13, -5, 15, -15, -2, 83, -74, 1, -8,
			-2, -4, 12, 0, 53, -38, -7, 14, -3, -12, 16, -20, 10, -7, 0, 77, -74, -11, -1, -3, 15, 68, -67, 46, -4, 5,
			-66, -4, 67, -66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, 56, 11, -83, 12, -13,
			-5, 15, -15, -2, 83, -74, 1, -8, -2, -4, 12, 0, 53, -40, 16, -14, 5, 10, -25, 88, -66, -4, 67, -74, -11, 82,
			-79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, 2, -21, -46, -1,
			2, -4, 81, -74, -6, 77, -84, -2, 18, -18, -3, 42, -38, -7, 14, -14, -2, -2, 10, -12, 10, 7, -12, 42, -36,
			-27, 20, -19, -2};
	/**
	 * Combined with OR masks to form seeds for unpackString(); for example 140 | 0x360 is 0x3EC,
	 * or 1004, which plus 4 gives a start index of 1008.
	 */
	private static int packKey = 140;

	/**
	 * Per instance, unlike the flags. Each queued request stores two entries: the ad type's name
	 * mapped to true, which enableAd() tests for, and the packed prefix plus the type name mapped
	 * to the listener, which may be null. A second request for the same type overwrites both, so
	 * only the last listener is replayed.
	 */
	private final HashMap<String, Object> queuedRequests = new HashMap<String, Object>();

	/**
	 * Passed to AdChoiceDialog.getInstance() by each ad entry point. For example onChoice(false)
	 * then onChoice(false) shows the dialog once, while onChoice(true) as the first call means it
	 * never shows for this listener.
	 */
	private AdChoice.Listener adChoiceListener = new AdChoice.Listener() {
		private boolean shown = false;

		@Override
		public void onChoice(boolean set) {
			if (set) {
				shown = true;
			}
			// shown is set by every call below, so the dialog can appear only on a first call with
			// set false.
			if (!shown) {
				AdChoiceDialog.getInstance(context, this).show();
			}

			shown = true;
		}

		@Override
		public void onClose() {
		}

	};

	/**
	 * Validates the integration for the given activity. Ads requested while
	 * the validation runs are started once it succeeds.
	 * 
	 * @param activity
	 *            the activity in which the ads are shown
	 * @param adListener
	 *            receives the callbacks of the SDK
	 */
	public Main(final Activity activity, AdListener adListener) {
		// The activity may be null here; the null case is only reported after the handlers exist,
		// so the error can reach the listener.
		super(activity);
		try {
			Log.info(unpackString(PACKED_STRINGS[40], 527, PACKED_STRINGS[15]) + SdkUtil.getSdkInfo());
			// Set before any check, so even a constructor that fails on a null activity replaces
			// the shared instance.
			main = this;
			handler = new Handler();
			messageHandler = new MessageHandler(handler, adListener);
			// Returns before validation starts, so both flags stay false and later requests go
			// straight to the SDK-enabled check instead of queuing.
			if (activity == null) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION,
						unpackString(-PACKED_STRINGS[476], 1039, -PACKED_STRINGS[375]));
				return;
			}

			SdkUtil.init(activity.getApplicationContext());

			// Stored only after the null check, so a constructor that got null keeps the previous
			// Activity.
			Main.activity = activity;
			Url.init(activity);

			// The anonymous listener starts the validation itself, and the ValidationTask it
			// creates reports back through onTaskComplete().
			new TaskListener<Boolean>() {
				@Override
				public void launchTask() {
					// Set before the task runs so that requests arriving meanwhile go into
					// queuedRequests instead of starting.
					isValidationInProgress = true;
					validationTask = new ValidationTask(activity, this, messageHandler);
					validationTask.execute();
				}

				@Override
				public void onTaskComplete(final boolean isFailed, final Boolean isValid) {

					new StringBuilder("Validation: ").append(isValid);
					Log.info();

					// Cleared before the branch so the requests replayed by startMain() are not
					// queued again.
					isValidationInProgress = false;

					// isValid is a Boolean and is unboxed here, so a null result throws a
					// NullPointerException.
					if (isValid) {
						isIntegrationIssue = false;
						// The SDK is enabled before startMain(), because every replayed request
						// checks isSDKEnabled() and would otherwise fail.
						enableSDK(activity);
						SdkUtil.onSdkEnabled();
						startMain();
					} else {
						isIntegrationIssue = true;
					}
				}

			}.launchTask();
		} catch (Exception e) {
			Log.warn(e.getMessage(), e);
		}
	}

	/**
	 * Starts the ads that were requested while the validation was running.
	 */
	final void startMain() {
		try {
			enableAd();
		} catch (Exception e) {
			// A failure during the replay is only logged; the listeners are not told.
			Log.warn(e.getMessage());
		}
	}

	/**
	 * Requests a full page ad of the given type. Depending on AdConfig the ad
	 * is cached for showCachedAd() or shown right away.
	 * 
	 * @param adtype
	 * @param adListener
	 */
	@Override
	public final synchronized void startInterstitialAd(final AdConfig.AdType adtype,
			AdListener adListener) {
		// Synchronized on this instance, so concurrent calls run one at a time; the lock is
		// reentrant, so replays from enableAd() on the same thread also work.
		try {
			// While validation runs the request is only recorded; enableAd() starts it later with
			// the same listener.
			if (isValidationInProgress) {
				unpackString(PACKED_STRINGS[1042], packKey | 0x360, PACKED_STRINGS[376]);
				Log.info();
				queuedRequests.put(adtype.toString(), true);
				queuedRequests.put(unpackString(PACKED_STRINGS[244], -PACKED_STRINGS[343], PACKED_STRINGS[22]) + adtype,
						adListener);
				return;
			} else if (isIntegrationIssue) {
				unpackString(PACKED_STRINGS[40], 1062, PACKED_STRINGS[223]);
				Log.info();
				return;
			}

			AdChoiceDialog.getInstance(context, adChoiceListener);

			MessageHandler messageHandler;
			// A null listener reuses the constructor's shared MessageHandler; otherwise a new one
			// wraps the given listener around the shared Handler.
			if (adListener == null && Main.messageHandler != null) {
				messageHandler = Main.messageHandler;
			} else {
				messageHandler = new MessageHandler(handler, adListener);
			}

			Log.info(unpackString(PACKED_STRINGS[40], PACKED_STRINGS[40] | 0x100, PACKED_STRINGS[10]) + adtype);

			if (context == null || !isSDKEnabled(context)) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION,
						unpackString(PACKED_STRINGS[65], 309, PACKED_STRINGS[542]));
				return;
			}

			// Video and the other types keep separate next-call times, both compared with
			// currentTimeMillis(), so a pending video limit does not block an interstitial, and
			// the reverse.
			if (adtype == AdConfig.AdType.video) {
				if (getNextVideoAdCallTime(context) > System.currentTimeMillis()) {
					messageHandler.onError(AdListener.ErrorType.INTEGRATION,
							unpackString(PACKED_STRINGS[1042], PACKED_STRINGS[1042] | 0xc0, PACKED_STRINGS[1141]));
					return;
				}
			} else {
				if (getNextAdCallTime(context) > System.currentTimeMillis()) {

					messageHandler.onError(AdListener.ErrorType.INTEGRATION, adtype
							+ unpackString(PACKED_STRINGS[16], PACKED_STRINGS[16] | 0x477, -PACKED_STRINGS[129]));
					return;
				}
			}

			// A showing AdActivity and an already cached ad of this type both end the request with
			// an INTEGRATION error, so at most one cached ad per type is kept.
			if (AdActivity.isShowing()) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION,
						unpackString(PACKED_STRINGS[0] + 1, 194, PACKED_STRINGS[1] - 1));
			} else if (isAdAvailable(adtype)) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION, adtype
						+ unpackString(PACKED_STRINGS[16], PACKED_STRINGS[16] | 0x4b3, -PACKED_STRINGS[129]));

			} else {

				// Built per request and capturing adtype and the local messageHandler, so the
				// callback reports to the listener of this call.
				TaskListener<String> requestListener = new TaskListener<String>() {

					// Table from which unpackRequestString() rebuilds the request's strings.
					private static final byte[] REQUEST_STRINGS = {110, -49, 71, -112, 6, -6, -10, -3, -63, -17, -6, 44, 9,
							-13, -65, 45, 2, 3, -8, -1, -8, -17, -64, 47, 6, -8, -68, 44, 9, -6, 1, -28, 5, -6,
							-67, 50, -8, 9, -17, -11, -60, 60, -14, 2, 6, -6, -10, -3, -63, -17, -6, 44, 9, -13,
							-65, 45, 2, 3, -8, -1, -8, -17, -64, 47, 6, -8, -68, 56, -1, -23, 2, -11, -59, 56,
							-1, -23, 2, -11, -9, -3, -7, -8, 5, -6, -68, 60, -14, 2, -7, 7, -6, -15, 7, -25, 15,
							-1, -15, -17, -5, -25, 13, -5, -8, 6, -6, -10, -3, -63, -17, -6, 44, 9, -13, -65,
							45, 2, 3, -8, -1, -8, -17, -64, 47, 6, -8, -68, 55, -2, -71, 50, -8, 9, -17, -1, 0,
							-21, 7, -5, -5, -17, 5, -17, -14, 5, -17, -3, 9, -75, 60, -14, 2, 4, 31, 2, -27, 5,
							-9, -11, -74, 59, -3, -74, 76, -19, -8, -4, -2, 7, -23, -7, -60, 6, -6, -10, -3,
							-63, -17, -6, 44, 9, -13, -65, 45, 2, 3, -8, -1, -8, -17, -64, 47, 6, -8, -68, 58,
							1, -23, 7, -12, -17, 18, -30, -3, 9, -74, 58, 1, -23, 7, -12, -17, 18, -30, -3, -7,
							-8, 5, -6, -68, 60, -14, 2, -3, 10, -1, -15, -17, -14, 8, -6, -24, 0, -8, -15, -12,
							-1, -15, 8, -14, -7, -1, -14};
					// Seed base for unpackRequestString(), used with +, | and & 0xf0; for example
					// 40 | 0x95 is 189, giving a start index of 233 - 189 = 44.
					private static int requestKey = 40;

					@Override
					public void launchTask() {
						try {
							Url.init(context);
							// The next call time is set before the request is sent, so a failed or
							// empty response still counts against the rate limit. Video keeps only
							// its own timer, set below.
							if (adtype != AdConfig.AdType.video) {
								setNextAdCallTime(context);
							}

							String url = "";
							switch (adtype) {

							case smartwall:
								url = Url.get(Url.UrlKey.smartwall,
										unpackRequestString(REQUEST_STRINGS[17], -REQUEST_STRINGS[39], 130));
								break;

							case interstitial:
								url = Url.get(Url.UrlKey.rmi, unpackRequestString(REQUEST_STRINGS[89],
										-REQUEST_STRINGS[39], requestKey | 0x95));
								break;

							case overlay:
								url = Url.get(Url.UrlKey.ol, unpackRequestString(REQUEST_STRINGS[134],
										-REQUEST_STRINGS[39], requestKey | 0x16));
								break;
							case video:

								// Video sets its own timer and goes through VideoAdTask, skipping
								// the HttpTask and the parameters below.
								setNextVideoAdCall();
								new VideoAdTask(context, Main.this, messageHandler).requestAd();
								return;

							case appwall:
								url = Url.get(Url.UrlKey.appwall, unpackRequestString(-REQUEST_STRINGS[39],
										-REQUEST_STRINGS[39], 229));
								break;

							// Reached for any type not listed above; it reports the error and
							// still sends a smartwall request.
							default:
								messageHandler.onError(AdListener.ErrorType.INTEGRATION,
										"Invalid AdType, setting to default: "
												+ AdConfig.AdType.smartwall);
								url = Url.get(Url.UrlKey.smartwall,
										unpackRequestString(REQUEST_STRINGS[17], -REQUEST_STRINGS[39], 130));
								break;

							}

							// The first key and value come from the request table; the others are
							// plain literals.
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put(unpackRequestString(requestKey + 1, -REQUEST_STRINGS[9], -REQUEST_STRINGS[9] | 0x80),
									unpackRequestString(requestKey + 2, REQUEST_STRINGS[30], REQUEST_STRINGS[134]));
							params.put("supports", SdkUtil
									.getSupports(context));

							params.put("placement_type", "fullpage");
							// Tells the server whether the response will be cached; the same flag
							// decides in onTaskComplete() between saveJson() and immediate
							// rendering.
							if (AdConfig.isCachingEnabled()) {
								params.put("cache", 1);
							} else {
								params.put("cache", 0);
							}

							if (AdConfig.isTestMode()) {
								params.put("sdk_test", 1);
							}

							// Every non-video type is sent on a new thread named SmartWall, and
							// HttpTask is given this listener for its result.
							new Thread(new HttpTask(context, this, params, url, 0L, true), "SmartWall").start();
						} catch (Exception e) {
							Log.error("Error while calling " + adtype, e);
						}

					}

					@Override
					public void onTaskComplete(boolean isFailed, String adJson) {
						Log.info(adtype + " json: " + adJson);
						try {

							// On failure, adJson carries the error text that is passed to the
							// listener.
							if (isFailed) {
								messageHandler.onError(
										AdListener.ErrorType.NETWORK, adJson);
							} else {
								// A body containing <VAST is treated as video for any requested
								// type and is not parsed as JSON.
								if (adJson.contains("<VAST")) {

									if (AdConfig.isCachingEnabled()) {

										new VideoAdTask(context, Main.this, messageHandler).handleResponse(adJson, true);
									} else {
										parseAdJson(adJson, messageHandler);
									}

								} else {

									// Missing or null fields keep the defaults 0 and empty
									// strings, so a body without a code fails the check below and
									// goes to onResponseError(0, message).
									JSONObject json = new JSONObject(adJson);
									int responseCode = 0;

									if (!json.isNull(unpackRequestString(requestKey | 6, REQUEST_STRINGS[134],
											REQUEST_STRINGS[134] | 0x87))) {
										responseCode = json.getInt(unpackRequestString(requestKey | 6,
												REQUEST_STRINGS[134], REQUEST_STRINGS[134] | 0x87));
									}

									String message = "";

									if (!json.isNull(unpackRequestString(REQUEST_STRINGS[15], REQUEST_STRINGS[4],
											REQUEST_STRINGS[4]))) {
										message = json
												.getString(unpackRequestString(REQUEST_STRINGS[15],
														REQUEST_STRINGS[4], REQUEST_STRINGS[4]));
									}

									String type = "";
									if (!json.isNull(unpackRequestString(requestKey | 6, REQUEST_STRINGS[200],
											-REQUEST_STRINGS[39]))) {
										type = json.getString(unpackRequestString(requestKey | 6,
												REQUEST_STRINGS[200], -REQUEST_STRINGS[39]));
									}

									// Stricter than parseAdJson(), which ignores the message: here
									// it must also equal Success, ignoring case. For example code
									// 200, message success and a non-empty type pass, while code
									// 200 with message OK goes to onResponseError(200, "OK").
									if (responseCode == 200
											&& message.equalsIgnoreCase("Success")
											&& !type.equals("")) {

										if (AdConfig.isCachingEnabled()) {

											// One type is refused when caching and reported as
											// INTERNAL; nothing is saved for it.
											if (type.equalsIgnoreCase(unpackRequestString(REQUEST_STRINGS[35],
													REQUEST_STRINGS[15], 82))) {
												Log.error("Landing page ad not supported in this version");
												messageHandler
														.onError(
																AdListener.ErrorType.INTERNAL,
																unpackRequestString(requestKey & 0xf0,
																		(requestKey & 0xf0) | 0xa, 81));
											} else {
												// saveJson() keeps the raw body, which
												// showCachedAd() later reads back by type and passes
												// to parseAdJson().
												saveJson(adtype, adJson);
												messageHandler.onAdCached(adtype);

												if (adtype == AdConfig.AdType.smartwall) {
													setSmartWallAd(true);
												}
											}

										} else {
											parseAdJson(adJson, messageHandler);
										}

									} else {
										messageHandler.onResponseError(
												responseCode, message);
									}
								}
							}
						} catch (Exception e) {
							// A JSONException from a non-JSON body lands here too and is reported
							// as INTERNAL.
							Log.error("Error: ", e);
							messageHandler.onError(AdListener.ErrorType.INTERNAL,
									unpackString(PACKED_STRINGS[40], 605, PACKED_STRINGS[472]));
						}

					}

					// Rebuilds a string from REQUEST_STRINGS: the first byte is 115 minus
					// valueSeed, the length is 52 minus lengthSeed, and reading starts at index
					// 233 minus indexSeed. Each later byte is the table byte plus the previous
					// value plus 6, truncated to a byte. For example valueSeed 15 gives a first
					// byte of 100, and a table byte of -3 then gives 103. Bytes become chars with
					// a zero high byte and the interned String is returned. A length of zero or
					// less, or reading past the table, throws.
					private static String unpackRequestString(int lengthSeed, int valueSeed, int indexSeed) {
						int index = 233 - indexSeed;
						byte[] data = REQUEST_STRINGS;
						int value = 115 - valueSeed;
						int length = 52 - lengthSeed;
						byte[] out = new byte[length];
						int last = length - 1;
						int pos;
						if (data == null) {
							pos = 0;
							value = value + last + 6;
							index++;
						} else {
							pos = 0;
						}
						while (true) {
							out[pos] = (byte) value;
							if (pos == last) {
								return new String(out, 0).intern();
							}
							pos++;
							value = data[index] + value + 6;
							index++;
						}
					}

				};
				// Checked before launchTask(), so without a network no call time is set and no
				// request is made.
				if (!HttpTask.isNetworkAvailable(context)) {
					messageHandler.onError(AdListener.ErrorType.NETWORK,
							unpackString(PACKED_STRINGS[40], PACKED_STRINGS[40] | 0x54, PACKED_STRINGS[425]));
				} else {
					requestListener.launchTask();
				}

			}

		} catch (Exception e) {
			// Any other exception is reported as INTERNAL through the shared handler rather than
			// this call's one, and only if a constructor created it.
			Log.error(unpackString(37, 1279, 26), e);
			if (Main.messageHandler != null) {
				Main.messageHandler.onError(AdListener.ErrorType.INTERNAL,
						unpackString(PACKED_STRINGS[40], 605, PACKED_STRINGS[472]));
			}
		}
	}

	/**
	 * Picks a renderer by the "type" field. A response with a code other than 200 or an empty type
	 * goes to onResponseError. An exception is logged and reported to the listener as INTERNAL.
	 */
	@Override
	protected final synchronized void parseAdJson(String adJson,
			MessageHandler handler) {
		// A body holding the packed marker goes to VideoAdTask only above API level 7
		// (ECLAIR_MR1); on older versions it falls through to JSON parsing.
		try {

			if (adJson.contains(unpackString(PACKED_STRINGS[425], 1306, PACKED_STRINGS[63]))
					&& Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				new VideoAdTask(context, this, handler).handleResponse(adJson, true);
			} else {
				JSONObject json = new JSONObject(adJson);
				int responseCode = 0;

				if (!json.isNull(unpackString(PACKED_STRINGS[55], PACKED_STRINGS[55] | 0x180, PACKED_STRINGS[251]))) {
					responseCode = json.getInt(
							unpackString(PACKED_STRINGS[55], PACKED_STRINGS[55] | 0x180, PACKED_STRINGS[251]));
				}

				String message = "";

				if (!json.isNull(unpackString(PACKED_STRINGS[49], 1086, PACKED_STRINGS[197]))) {
					message = json.getString(unpackString(PACKED_STRINGS[49], 1086, PACKED_STRINGS[197]));
				}

				String type = "";

				if (!json.isNull(unpackString(65, 745, PACKED_STRINGS[251]))) {
					type = json.getString(unpackString(65, 745, PACKED_STRINGS[251]));
				}

				// Requires code 200 and a non-empty type; the message is only used in the error
				// case.
				if (responseCode == 200 && !type.equals("")) {
					// Branches are tried in order: the first and the last two compare ignoring
					// case, while the four renderer types must match exactly.
					if (type.equalsIgnoreCase(unpackString(PACKED_STRINGS[0] + 1, 354, PACKED_STRINGS[16]))) {
						AdJsonLoader.load(context, json, handler);
					} else if (type.equals(unpackString(PACKED_STRINGS[1141] + 1, 1140, PACKED_STRINGS[6]))

					|| type.equals(unpackString(-PACKED_STRINGS[32], -PACKED_STRINGS[32] | 0x4d9, PACKED_STRINGS[142]))

					|| type.equals(unpackString(-PACKED_STRINGS[32], -PACKED_STRINGS[32] | 0xd0, PACKED_STRINGS[142]))

					|| type.equals(unpackString(-PACKED_STRINGS[32], -PACKED_STRINGS[32] | 0x103, PACKED_STRINGS[142]))) {
						AdJsonRenderer.render(context, json, handler);
					} else if (type.equalsIgnoreCase(
							unpackString(-PACKED_STRINGS[129], -PACKED_STRINGS[129] | 0x219, PACKED_STRINGS[16]))) {
						// A recognised type that is logged and reported as INTERNAL instead of
						// being rendered.
						Log.error(unpackString(PACKED_STRINGS[542], PACKED_STRINGS[542] | 0x312, PACKED_STRINGS[542] - 1));
						handler.onError(AdListener.ErrorType.INTERNAL,
								unpackString(PACKED_STRINGS[40], 605, PACKED_STRINGS[472]));
					} else if (!type.equals("")
							&& type.equalsIgnoreCase(unpackString(-PACKED_STRINGS[652], 673, PACKED_STRINGS[142]))) {
						// The AdJsonLauncher constructor does the work; the instance is not kept.
						new AdJsonLauncher(context, json, handler);
					} else {
						// Any other type is logged and reported as INTERNAL.
						Log.info(unpackString(PACKED_STRINGS[40], 388, -PACKED_STRINGS[129]) + type);
						handler.onError(AdListener.ErrorType.INTERNAL,
								unpackString(PACKED_STRINGS[40], 605, PACKED_STRINGS[472]));
					}

				} else {
					handler.onResponseError(responseCode, message);

				}
			}

		} catch (JSONException jsone) {
			// Malformed JSON and any other exception end with the same INTERNAL message, differing
			// only in the log text.
			Log.error(unpackString(37, -PACKED_STRINGS[129], PACKED_STRINGS[41] - 1), jsone);
			handler.onError(AdListener.ErrorType.INTERNAL, unpackString(PACKED_STRINGS[40], 605, PACKED_STRINGS[472]));
		} catch (Exception e) {
			Log.error(unpackString(37, 154, PACKED_STRINGS[425]), e);
			handler.onError(AdListener.ErrorType.INTERNAL, unpackString(PACKED_STRINGS[40], 605, PACKED_STRINGS[472]));
		}

	}

	/**
	 * Adds the 360 banner ad at the bottom of the Activity.
	 * 
	 * @param adListener
	 */
	@Override
	public final synchronized void start360BannerAd(AdListener adListener) {

		try {
			// Always a new MessageHandler, even for a null listener, unlike the interstitial path.
			MessageHandler messageHandler = new MessageHandler(handler, adListener);

			// Reads the static activity, so a banner can only be placed after a constructor
			// received a non-null Activity.
			if (activity == null) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION,
						unpackString(PACKED_STRINGS[0] + 1, 624, -PACKED_STRINGS[358]));
				return;
			} else if (!(activity instanceof Activity)) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION,
						unpackString(PACKED_STRINGS[0] + 1, 472, -PACKED_STRINGS[776]));
				return;
			}

			// An id outside 0 to 100 is reported and reset to 0, and the banner still continues;
			// for example 150 gives the error and then placement 0.
			if (AdConfig.getPlacementId() < 0
					|| AdConfig.getPlacementId() > 100) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION,
						unpackString(PACKED_STRINGS[40], packKey | 0x262, -PACKED_STRINGS[148]));
				AdConfig.setPlacementId(0);
			}

			// Queued under fixed keys after the activity and placement checks, so a second banner
			// request during validation replaces the first one's listener.
			if (isValidationInProgress) {
				queuedRequests.put(unpackString(-PACKED_STRINGS[38], 1078, PACKED_STRINGS[305]), true);
				queuedRequests.put(unpackString(PACKED_STRINGS[244], 1129, PACKED_STRINGS[25]), adListener);
				return;
			}

			Log.info(unpackString(PACKED_STRINGS[40], 675, -PACKED_STRINGS[375]));
			if (isIntegrationIssue) {
				unpackString(PACKED_STRINGS[40], packKey | 0x412, PACKED_STRINGS[376]);
				Log.info();
				return;
			}

			AdChoiceDialog.getInstance(context, adChoiceListener);

			// Only one banner is shown at a time.
			if (AdView.isAdShowing()) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION,
						unpackString(-PACKED_STRINGS[662], 922, PACKED_STRINGS[8]));
				return;
			}

			if (!isSDKEnabled(activity)) {
				messageHandler.onError(AdListener.ErrorType.INTEGRATION,
						unpackString(PACKED_STRINGS[65], 309, PACKED_STRINGS[542]));
				return;
			}

			// The call time is updated before the view is built, so it changes even if attaching
			// the view fails below.
			setNext360AdCallTime();

			String url = unpackString(-PACKED_STRINGS[12], 293, PACKED_STRINGS[142]);

			// A finishing Activity only gets a log entry; the listener is not told.
			if (!activity.isFinishing()) {
				try {
					// Android requires view changes on the thread that owns the views, so this
					// part must run on the Activity's UI thread.
					RelativeLayout rl = new RelativeLayout(activity);
					int height = BannerSize.getHeight(activity);

					// The outer params span the width with wrapped height at the bottom; the inner
					// params give the ad view the height from BannerSize.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
							RelativeLayout.TRUE);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

					RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, height);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							RelativeLayout.TRUE);
					rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
							RelativeLayout.TRUE);

					// Fixed id by which remove360BannerAd() finds and removes this container.
					rl.setId(70700);

					AdView adView = new AdView(activity, url,
							messageHandler);
					rl.addView(adView, rlParams);

					// addContentView() adds the container on top of the existing content instead
					// of replacing it.
					activity.addContentView(rl, layoutParams);
				} catch (Exception e) {
					// Failures while building or attaching are only logged.
					Log.error(unpackString(37, 92, PACKED_STRINGS[0]), e);
				}

			} else {
				Log.error(unpackString(PACKED_STRINGS[0] + 1, 874, PACKED_STRINGS[1141] + 1));
			}

		} catch (Exception e) {
			// Outer exceptions are logged at info level and never reach the listener.
			Log.info(unpackString(37, 183, PACKED_STRINGS[25]), e);
		}

	}

	/**
	 * Shows an ad that was cached earlier by startInterstitialAd().
	 * 
	 * @param adtype
	 * @param adListener
	 * @throws Exception
	 */
	@Override
	public final synchronized void showCachedAd(AdConfig.AdType adtype,
			AdListener adListener) throws Exception {

		// Unlike startInterstitialAd(), failures surface as thrown exceptions rather than listener
		// callbacks; the checks run in order: EULA, null context or type, SDK enabled, AdActivity
		// showing, then network.
		try {

			AdChoiceDialog.getInstance(context, adChoiceListener);

			if (isEulaShowing()) {
				throw new IllegalStateException(unpackString(37, 502, PACKED_STRINGS[41] - 1));
			}

			if (context == null || adtype == null) {
				throw new IllegalStateException(unpackString(-PACKED_STRINGS[476], 648, PACKED_STRINGS[41] - 1));
			}

			if (!isSDKEnabled(context)) {
				throw new IllegalStateException(unpackString(PACKED_STRINGS[65], 309, PACKED_STRINGS[542]));
			}

			if (AdActivity.isShowing()) {
				throw new IllegalStateException(unpackString(PACKED_STRINGS[0] + 1, 194, PACKED_STRINGS[1] - 1));
			}

			if (!HttpTask.isNetworkAvailable(context)) {
				throw new IOException(
						unpackString(PACKED_STRINGS[40], PACKED_STRINGS[40] | 0x54, PACKED_STRINGS[425]));
			}

			MessageHandler messageHandler;
			if (adListener == null && Main.messageHandler != null) {
				messageHandler = Main.messageHandler;
			} else {
				messageHandler = new MessageHandler(handler, adListener);
			}

			switch (adtype) {
			case smartwall:
				String adJson = getJson(AdConfig.AdType.smartwall);
				// A null or empty cache entry is deleted before throwing, so the stored state is
				// cleared even on failure.
				if (adJson == null || adJson.equals("")) {
					deleteJson(adtype);
					throw new IOException(unpackString(PACKED_STRINGS[65], 1092, -PACKED_STRINGS[32]));
				} else if (adJson.contains(unpackString(PACKED_STRINGS[425], 1306, PACKED_STRINGS[63]))
						&& Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
					// A smartwall entry holding the video marker is shown from the separate video
					// cache; getVideoAdJson() returns the URL at index 0 and the body at index 1.
					String[] vAdData = getVideoAdJson();
					String url = vAdData[0];
					String vAdJson = vAdData[1];

					if (url == null || url.equals("") || vAdJson == null
							|| vAdJson.equals("")) {
						deleteJson(adtype);
						Log.warn(unpackString(PACKED_STRINGS[65], 576, PACKED_STRINGS[425]));
						throw new IOException(unpackString(PACKED_STRINGS[65], 1092, -PACKED_STRINGS[32]));
					}

					new VideoAdTask(context, this, messageHandler).showCached(url, vAdJson);
				}

				else {
					parseAdJson(adJson, messageHandler);
				}

				break;
			case interstitial:
				adJson = getJson(AdConfig.AdType.interstitial);
				if (adJson == null || adJson.equals("")) {
					deleteJson(adtype);
					throw new IOException(unpackString(PACKED_STRINGS[40], PACKED_STRINGS[40] | 0x182, 39));
				}
				parseAdJson(adJson, messageHandler);
				break;
			case overlay:
				adJson = getJson(AdConfig.AdType.overlay);
				if (adJson == null || adJson.equals("")) {
					deleteJson(adtype);
					throw new IOException(unpackString(PACKED_STRINGS[1141] + 1, 1242, -PACKED_STRINGS[662]));
				}
				parseAdJson(adJson, messageHandler);
				break;
			case appwall:
				adJson = getJson(AdConfig.AdType.appwall);
				if (adJson == null || adJson.equals("")) {
					deleteJson(adtype);
					throw new IOException(unpackString(PACKED_STRINGS[0] + 1, 540, -PACKED_STRINGS[662]));
				}
				parseAdJson(adJson, messageHandler);
				break;
			case video:
				String[] vAdData = getVideoAdJson();
				String url = vAdData[0];
				String vAdJson = vAdData[1];
				if (url == null || url.equals("") || vAdJson == null
						|| vAdJson.equals("")) {
					deleteVideoJson();
					throw new IOException(unpackString(PACKED_STRINGS[1042], 355, PACKED_STRINGS[0]));
				}
				// Cached video uses the static main instance rather than this one.
				new VideoAdTask(context, main, messageHandler).showCached(url, vAdJson);
				break;
			default:
				throw new IOException(unpackString(PACKED_STRINGS[40], 1025, PACKED_STRINGS[28]));
			}

		} catch (Exception e) {
			// The catch wraps everything, including the exceptions thrown above, into a plain
			// Exception carrying only the message, so callers cannot tell the kinds apart and the
			// original stack trace is dropped.
			Log.warn(unpackString(37, PACKED_STRINGS[16], PACKED_STRINGS[16] | 0x25) + e.getMessage());
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * Starts the ads that were queued in queuedRequests while the validation was
	 * running.
	 */
	protected final void enableAd() {

		try {
			unpackString(37, 225, PACKED_STRINGS[472]);
			Log.info();

			// Replays run in a fixed order, smartwall, overlay, appwall, video, interstitial, then
			// the banner, each through the normal entry point, which now passes the validation
			// checks because the flag is cleared. A queued null listener makes the entry point use
			// the shared handler.
			if (queuedRequests.containsKey(AdConfig.AdType.smartwall.toString())) {
				AdListener adListener = (AdListener) queuedRequests
						.get(unpackString(PACKED_STRINGS[244], -PACKED_STRINGS[343], PACKED_STRINGS[22])
								+ AdConfig.AdType.smartwall);
				startInterstitialAd(AdConfig.AdType.smartwall, adListener);
			}
			if (queuedRequests.containsKey(AdConfig.AdType.overlay.toString())) {
				AdListener adListener = (AdListener) queuedRequests
						.get(unpackString(PACKED_STRINGS[244], -PACKED_STRINGS[343], PACKED_STRINGS[22])
								+ AdConfig.AdType.overlay);
				startInterstitialAd(AdConfig.AdType.overlay, adListener);
			}
			if (queuedRequests.containsKey(AdConfig.AdType.appwall.toString())) {
				AdListener adListener = (AdListener) queuedRequests
						.get(unpackString(PACKED_STRINGS[244], -PACKED_STRINGS[343], PACKED_STRINGS[22])
								+ AdConfig.AdType.appwall);
				startInterstitialAd(AdConfig.AdType.appwall, adListener);
			}
			if (queuedRequests.containsKey(AdConfig.AdType.video.toString())) {
				AdListener adListener = (AdListener) queuedRequests
						.get(unpackString(PACKED_STRINGS[244], -PACKED_STRINGS[343], PACKED_STRINGS[22])
								+ AdConfig.AdType.video);
				startInterstitialAd(AdConfig.AdType.video, adListener);
			}
			if (queuedRequests.containsKey(AdConfig.AdType.interstitial.toString())) {
				AdListener adListener = (AdListener) queuedRequests
						.get(unpackString(PACKED_STRINGS[244], -PACKED_STRINGS[343], PACKED_STRINGS[22])
								+ AdConfig.AdType.interstitial);
				startInterstitialAd(AdConfig.AdType.interstitial, adListener);
			}
			if (queuedRequests.containsKey(unpackString(-PACKED_STRINGS[38], 1078, PACKED_STRINGS[305]))) {
				AdListener adListener = (AdListener) queuedRequests
						.get(unpackString(PACKED_STRINGS[244], 1129, PACKED_STRINGS[25]));
				start360BannerAd(adListener);
			}
		} catch (Exception e) {
			// An exception here, such as a failed cast of a stored listener, stops the remaining
			// replays.
			Log.warn(unpackString(37, PACKED_STRINGS[228], PACKED_STRINGS[547]), e);
		}
	}

	/**
	 * Removes the 360 banner from the Activity where it was shown.
	 */

	@Override
	public final void remove360BannerAd(AdListener listener) {
		// Not synchronized, unlike the methods that add the banner.
		MessageHandler messageHandler;
		if (listener == null && Main.messageHandler != null) {
			messageHandler = Main.messageHandler;
		} else {
			messageHandler = new MessageHandler(handler, listener);
		}

		try {
			// Remove the banner's image view, if there is one.
			try {
				// Any Throwable here, such as a null activity or a view of another class under
				// that id, is swallowed so the container removal still runs.
				FrameLayout content = activity.findViewById(android.R.id.content);
				ImageView closeButton = content.findViewById(439759797);
				if (closeButton != null) {
					content.removeView(closeButton);
				}
			} catch (Throwable t) {
			}

			if (activity != null) {
				// Found by the id set in start360BannerAd(); its parent is the one
				// addContentView() attached it to.
				RelativeLayout container = activity.findViewById(70700);

				if (container != null) {
					ViewGroup parent = (ViewGroup) container.getParent();
					parent.removeView(container);
				}

			}

			// Called whether or not a banner was found, so the listener gets onAdClosed() even
			// when nothing was shown.
			messageHandler.onAdClosed();
		} catch (Exception e) {
			// The exception message is appended to the packed error text.
			messageHandler.onError(AdListener.ErrorType.INTERNAL,
					unpackString(PACKED_STRINGS[0] + 1, 698, PACKED_STRINGS[1141]) + e.getMessage());
		}
	}

	// Rebuilds a string from PACKED_STRINGS.
	private static String unpackString(int valueSeed, int indexSeed, int lengthSeed) {
		// The first byte is valueSeed plus 32, the length is lengthSeed plus 2, and table reading
		// starts at indexSeed plus 4. Each later byte is the previous value minus the table byte
		// minus 1. For example valueSeed 10 gives a first byte of 42, and a table byte of 5 then
		// gives 36. Values stay int and are truncated when stored; chars get a zero high byte and
		// the result is interned. A length of zero or less, or reading past the table, throws.
		byte[] data = PACKED_STRINGS;
		int length = lengthSeed + 2;
		int start = indexSeed + 4;
		int value = valueSeed + 32;
		byte[] out = new byte[length];
		int index;
		int pos;
		if (data == null) {
			index = start;
			index++;
			value = -start + length - 1;
			pos = 0;
		} else {
			index = start;
			pos = 0;
		}
		while (true) {
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length) {
				return new String(out, 0).intern();
			}
			byte delta = data[index];
			index++;
			value = -delta + value - 1;
			pos = next;
		}
	}
}
