/*
 * Robolectric tests that drive Main and its screens against the ad server that Recorder.adServer()
 * starts once for the class. setUp gives AdConfig values that pass ValidationTask's checks, and
 * listener records each AdListener call into events. waitFor idles the main looper until the
 * expected entries appear, because validation results and listener calls are posted there. The
 * tests cover requests queued during validation, per-kind rate limits, the video slot, the
 * ad-choice dialog, the 360 banner, BrowserActivity's calendar bridge and CalendarEvent's rule
 * text.
 */
package com.calnevel.assxqx4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Recorder.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@ClassRule
	public static final ExternalResource SERVER = Recorder.adServer();
	/**
	 * An entry is a method name plus any enum first argument, so onError(INTEGRATION, reason) is
	 * kept as onError INTEGRATION.
	 */
	private final List<String> events = new ArrayList<>();
	private final AdListener listener = Recorder.of(AdListener.class, events);
	private Activity activity;
	private ShadowApplication system;

	@Before
	public void setUp() {
		// A non-zero app id and a non-empty key pass ValidationTask's AdConfig checks. Caching on
		// makes a VAST answer fill the video slot instead of playing.
		AdConfig.setAppId(7);
		AdConfig.setPlacementId(3);
		AdConfig.setApiKey("key");
		AdConfig.setCachingEnabled(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		system = shadowOf(RuntimeEnvironment.getApplication());
	}

	/** A Main whose request of this type, made during validation, has ended in the video slot. */
	private Main cachedVideo(AdConfig.AdType adType) throws Exception {
		Main main = new Main(activity, listener);
		main.startInterstitialAd(adType, listener);
		// Only this event is awaited, so callers find it at index 0 and their next event at index
		// 1.
		waitFor(() -> events.contains("onAdCached video"));
		return main;
	}

	@Test
	public void requestMadeDuringValidationIsSentOnceItPassesAndRateLimited() throws Exception {
		Main main = new Main(activity, listener);
		main.startInterstitialAd(AdConfig.AdType.appwall, listener);
		// Validation posts its result to the main looper, which hasn't been idled yet, so nothing
		// has reached the listener.
		assertTrue(events.isEmpty());
		// The stand-in has no appwall inventory: its empty JSON object is no ad.
		waitFor(() -> !events.isEmpty());
		assertEquals(List.of("onError NETWORK"), events);

		// A second full-page request right after the first is refused by the rate limit and
		// reported as an INTEGRATION error without reaching the server.
		main.startInterstitialAd(AdConfig.AdType.overlay, listener);
		waitFor(() -> events.size() == 2);
		assertEquals("onError INTEGRATION", events.get(1));
	}

	@Test
	public void failedIntegrationIsReportedAndLaterRequestsAreIgnored() throws Exception {
		// A null activity fails validation.
		new Main(null, listener);
		waitFor(() -> events.equals(List.of("onError INTEGRATION")));

		events.clear();
		// Only the API key check fails, so exactly one INTEGRATION error is recorded.
		AdConfig.setApiKey(null);
		Main main = new Main(activity, listener);
		waitFor(() -> events.equals(List.of("onError INTEGRATION")));

		events.clear();
		main.startInterstitialAd(AdConfig.AdType.interstitial, listener);
		main.start360BannerAd(listener);
		// The sleep gives any background thread time to finish, and the idle delivers its posts.
		// An empty list then shows the requests were dropped, not merely slow.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.isEmpty());
		assertNull(system.getNextStartedActivity());
	}

	@Test
	public void videoIsCachedShownOnceAndOffersTheAdChoiceOnce() throws Exception {
		Main main = cachedVideo(AdConfig.AdType.video);
		// Video keeps to its own timer: a full-page request right after it still reaches the server.
		main.startInterstitialAd(AdConfig.AdType.appwall, listener);
		waitFor(() -> events.size() == 2);
		assertEquals("onError NETWORK", events.get(1));

		main.showCachedAd(AdConfig.AdType.video, listener);
		Intent shown = system.getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
		// The played URL is the video URL with video replaced by media, which is the media path
		// the ad server's VAST answer carries.
		assertTrue(shown.getStringExtra(AdActivity.EXTRA_VIDEO).startsWith(Url.get(Url.UrlKey.video, null).replace("video", "media")));
		// Showing empties the slot, so a second show throws.
		assertThrows(Exception.class, () -> main.showCachedAd(AdConfig.AdType.video, listener));

		ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, shown).setup();
		waitFor(() -> events.contains("onAdLoaded"));
		// The first AdActivity offers the ad-choice dialog. Its positive button stores a choice
		// that AdChoice.get then returns as true.
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(choice.isShowing());
		choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(choice.isShowing());
		assertTrue(AdChoice.get(activity));
		screen.destroy();
		waitFor(() -> events.contains("onAdClosed"));

		// The choice is stored: the next ad shown offers no dialog.
		Robolectric.buildActivity(AdActivity.class, shown).setup().destroy();
		assertSame(choice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void vastAnswerPlaysAtOnceWithCachingOff() throws Exception {
		AdConfig.setCachingEnabled(false);
		new Main(activity, listener).startInterstitialAd(AdConfig.AdType.smartwall, listener);
		// peek waits without consuming the intent, which the next line then takes.
		waitFor(() -> system.peekNextStartedActivity() != null);
		Intent shown = system.getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
		assertNotNull(shown.getStringExtra(AdActivity.EXTRA_VIDEO));
		// Playing at once means no onAdCached event and no error.
		assertTrue(events.isEmpty());
	}

	@Test
	public void cachedAdBlocksANewRequestAndAnEmptyCacheShowsNothing() throws Exception {
		// The stand-in answers smartwall with VAST, which fills the video slot.
		Main main = cachedVideo(AdConfig.AdType.smartwall);

		// With the video slot full, a new video request is refused as an INTEGRATION error.
		main.startInterstitialAd(AdConfig.AdType.video, listener);
		waitFor(() -> events.size() == 2);
		assertEquals("onError INTEGRATION", events.get(1));
		// The smartwall answer went to the video slot, so the interstitial slot is empty and
		// showing from it throws.
		assertThrows(Exception.class, () -> main.showCachedAd(AdConfig.AdType.interstitial, listener));
	}

	@Test
	public void vastWithoutMediaFileIsAnInternalError() throws Exception {
		// The null SdkBase is never reached, because handleResponse reports the missing MediaFile
		// before any save. The Handler belongs to the main looper that waitFor idles.
		new VideoAdTask(activity, null, new MessageHandler(new Handler(), listener))
				.handleResponse("<VAST version=\"2.0\"><Ad><InLine/></Ad></VAST>", true);
		waitFor(() -> !events.isEmpty());
		assertEquals(List.of("onError INTERNAL"), events);
	}

	@Test
	public void banner360IsAddedAndRemoved() throws Exception {
		Main main = new Main(activity, listener);
		main.start360BannerAd(listener);
		// Once the first view is present the second must be too, and AdView must report an ad on
		// screen.
		waitFor(() -> activity.findViewById(70700) != null);
		assertNotNull(activity.findViewById(439759797));
		assertTrue(AdView.isAdShowing());

		main.remove360BannerAd(listener);
		// Removal reports onAdClosed and takes both views out of the activity.
		waitFor(() -> events.contains("onAdClosed"));
		assertNull(activity.findViewById(70700));
		assertNull(activity.findViewById(439759797));
	}

	@Test
	public void browserActivityHandsAnEventToCalendarEvent() throws Exception {
		String page = "http://127.0.0.1:18080/click";
		BrowserActivity browser = Robolectric
				.buildActivity(BrowserActivity.class, new Intent().setData(Uri.parse(page))).setup().get();
		// The WebView is the content frame's first child and has loaded the intent's data URL.
		WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		// "{}" has no dates: the calendar is still started, with the code BrowserActivity checks.
		((BrowserActivity) shadowOf(web).getJavascriptInterface("calendar")).addEvent("{}");
		assertEquals(7, shadowOf(browser).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void rruleWritesTheNumbersOfItsShortFields() throws Exception {
		// The short arrays are filled directly. Values outside calendar ranges, such as month 311,
		// are still written.
		CalendarEvent.Recurrence rule = new CalendarEvent.Recurrence("{}");
		rule.byMonth = new short[] { 311, 127 };
		rule.bySetPos = new short[] { -29 };
		String rrule = rule.getRrule();
		// [S@ begins the default toString of a short[], so its absence shows that the numbers
		// themselves are written.
		assertFalse(rrule.contains("[S@"));
		// Values keep their array order, 311 before 127, and -29 keeps its sign.
		assertTrue(rrule.indexOf("311") < rrule.indexOf("127"));
		assertTrue(rrule.contains("-29"));
	}
}
