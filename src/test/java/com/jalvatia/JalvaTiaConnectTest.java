/*
 * Tests the ad library against a local server started by AdNetworkServer: the connect made by
 * JalvaTiaConnect.init, the display ad loaded through loadAd and reported to an AdListener, the
 * AdMob fallback when no ad comes, failures, and the switching config that SwitchingFetchTask
 * writes into AdManager's static fields. setUp clears the library's static instance and adManager
 * and resets AdManager to a 75000 ms interval, 15000 ms duration and weight 0, so no test sees
 * another's init or config. Ad answers are posted to the main looper, so tests wait with
 * waitForAnswer.
 */
package com.jalvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.jalvatia.stub.AdNetworkServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The ad library against the ad network stand-in: the connect call, the display ad with its AdMob
 * fallback and its failures, and the switching config.
 */
@RunWith(RobolectricTestRunner.class)
public class JalvaTiaConnectTest {
	private AdNetworkServer server;
	private Activity activity;
	/**
	 * Volatile so a write from whichever thread calls the listener is seen by the polling loops;
	 * null means no answer yet.
	 */
	private volatile View loadedView;
	private volatile String failure;

	private final AdListener listener = new AdListener() {
		public void onAdLoaded(View view) {
			loadedView = view;
		}

		public void onAdFailed(String errorCode) {
			failure = errorCode;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = AdNetworkServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// each test starts with a library that init has not run on yet
		for (String name : new String[] { "instance", "adManager" }) {
			Field field = JalvaTiaConnect.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		AdManager.intervalMillis = 75000;
		AdManager.durationMillis = 15000;
		AdManager.admobWeight = 0;
	}

	@Test
	public void initLoadsTheDeviceAndConnects() throws Exception {
		JalvaTiaConnect.init(activity, "connect-app", "unit-1");

		Map<String, String> connect = null;
		// Polls the server's recorded connects for this app id for up to 10 seconds, as init
		// connects asynchronously; on timeout connect stays null and the next line fails.
		for (long end = System.currentTimeMillis() + 10000; connect == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			for (Map<String, String> c : server.connects()) {
				if (c.get("app_id").equals("connect-app")) {
					connect = c;
				}
			}
		}
		assertEquals("1.9.0", connect.get("library_version"));
		assertEquals("0", connect.get("lad"));
		assertEquals("android", connect.get("device_type"));
		// the IMEI is refused, so the device gets a lasting emulator id
		assertTrue(connect.get("udid"), connect.get("udid").matches("emulator[0-9a-t]{32}"));
		// The same id must be stored in the pbPrefrences shared preferences under
		// emulatorDeviceId, where later starts find it.
		assertEquals(connect.get("udid"), activity.getSharedPreferences("pbPrefrences", 0).getString("emulatorDeviceId", null));
		assertTrue(waitForLog("Successfully connected to adnetwork site."));
	}

	@Test
	public void loadAdShowsTheNetworksAd() throws Exception {
		JalvaTiaConnect.init(activity, "banner-app", "unit-1");
		JalvaTiaConnect.getInstance().loadAd(DisplayAdSize.defaultSize, false, listener);
		waitForAnswer();

		WebView ad = (WebView) ((DisplayAdView) loadedView).getChildAt(0);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(ad).getLastLoadDataWithBaseURL();
		assertEquals("http://www.displayads.example/click/", page.baseUrl);
		assertTrue(page.data, page.data.contains("Ad 320x50"));
		// The height is 50 dp in pixels rounded half up: at density 1.5, 50 * 1.5 + 0.5 = 75.5,
		// which the cast cuts to 75.
		assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density + 0.5F), ad.getLayoutParams().height);
		List<Map<String, String>> requests = server.adRequests();
		// The last recorded request is the one this load sent.
		Map<String, String> request = requests.get(requests.size() - 1);
		assertEquals("banner-app", request.get("app_id"));
		assertEquals("320x50", request.get("size"));
		assertNull(failure);
	}

	@Test
	public void noAdFallsBackToAdMobWhenTheSwitchingConfigSaysSo() throws Exception {
		server.setFill("admob-app", false);
		// Arguments here and below are interval seconds, duration seconds and AdMob weight; the
		// loop after init waits for the fetched weight 1 before loading.
		server.setSwitching("admob-app", 75, 15, 1, 0);
		JalvaTiaConnect.init(activity, "admob-app", "unit-7");
		for (long end = System.currentTimeMillis() + 10000; AdManager.admobWeight != 1 && System.currentTimeMillis() < end; Thread.sleep(20)) {
		}
		JalvaTiaConnect.getInstance().loadAd(DisplayAdSize.leaderboardSize, false, listener);
		waitForAnswer();

		View admob = ((DisplayAdView) loadedView).getChildAt(0);
		assertTrue(admob instanceof com.google.ads.AdView);
		// Leaderboard size gives a 90 dp height, converted and rounded like the 50 dp banner.
		assertEquals((int) (90 * activity.getResources().getDisplayMetrics().density + 0.5F), admob.getLayoutParams().height);
		assertNull(failure);
	}

	@Test
	public void noAdWithoutAdMobIsAFailure() throws Exception {
		server.setFill("empty-app", false);
		JalvaTiaConnect.init(activity, "empty-app", "unit-1");
		JalvaTiaConnect.getInstance().loadAd(DisplayAdSize.defaultSize, false, listener);
		waitForAnswer();

		assertEquals("No ad.", failure);
		assertNull(loadedView);
	}

	@Test
	public void networkDownIsReportedToTheListener() throws Exception {
		// Stopping the server before init makes both connect and ad request fail, so the listener
		// hears Network error.
		AdNetworkServer.stop();
		JalvaTiaConnect.init(activity, "down-app", "unit-1");
		JalvaTiaConnect.getInstance().loadAd(DisplayAdSize.defaultSize, false, listener);
		waitForAnswer();

		assertEquals("Network error.", failure);
		assertNull(loadedView);
	}

	@Test
	public void switchingConfigIsAppliedWithinItsRanges() throws Exception {
		DeviceParams.init(activity, "switch-app");

		server.setSwitching("switch-app", 20, 10, 1, 0);
		// run is called directly on the test thread, so AdManager holds the new values as soon as
		// it returns.
		new SwitchingFetchTask(null).run();
		assertEquals(20000, AdManager.intervalMillis);
		assertEquals(10000, AdManager.durationMillis);
		assertEquals(1, AdManager.admobWeight);

		// Interval 301 and duration 4 fall outside the accepted ranges, so both go back to 75000
		// and 15000 ms while weight 0 is taken as given.
		server.setSwitching("switch-app", 301, 4, 0, 0);
		new SwitchingFetchTask(null).run();
		assertEquals(75000, AdManager.intervalMillis);
		assertEquals(15000, AdManager.durationMillis);
		assertEquals(0, AdManager.admobWeight);
	}

	/** Runs the main looper until the listener has heard of the ad (AdLoadTask is posted to it). */
	private void waitForAnswer() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; loadedView == null && failure == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean waitForLog(String msg) throws InterruptedException {
		// Polls the PBConnect tag for up to 10 seconds for an exact message, returning false on
		// timeout so the caller's assertion fails.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PBConnect")) {
				if (msg.equals(item.msg)) {
					return true;
				}
			}
		}
		return false;
	}
}
