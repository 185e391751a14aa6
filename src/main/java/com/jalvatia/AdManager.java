/*
 * Holds the ad settings the library shares and builds display ad requests. The constructor sets
 * the default size, creates the shared fetcher and calls refreshIfDue. That call starts a
 * background config fetch whose results land in the static interval, duration and weight fields.
 * showAd joins the locale and app query parameters from DeviceParams with the size, name and
 * optional width, then hands the request to a new DisplayAdView. DeviceParams.init has to run
 * first, or the parameters it supplies are still empty.
 */
package com.jalvatia;

import android.app.Activity;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public final class AdManager {
	/**
	 * Time between impressions in milliseconds; setImpressInterval rewrites it from the fetched
	 * config, and 75000 matches the fallback used there.
	 */
	protected static int intervalMillis = 75000; // 75 seconds
	/**
	 * Impression length in milliseconds, rewritten by setImpressDuration; 15000 matches its
	 * fallback.
	 */
	protected static int durationMillis = 15000; // 15 seconds default
	/**
	 * Weights read from the config's other-sdks block; they stay zero until a fetch succeeds.
	 */
	protected static int admobWeight = 0;
	protected static int inmobiWeight = 0;

	/**
	 * Static, so each showAd call overwrites the size and listener for every AdManager instance at
	 * once.
	 */
	private static String adSize;
	private static AdListener adListener;
	private static int adWidth;

	private Activity activity;
	public static String adRequestUrl;

	/**
	 * Set by the constructor and read by SwitchingFetchTask on a background thread; it is null
	 * until an AdManager exists, and each new AdManager replaces it.
	 */
	static UrlFetcher httpHelper = null;
	private static final byte[] base64Table;
	static {
		byte[] arrayOfByte = new byte[123];
		arrayOfByte[0] = -1;
		arrayOfByte[1] = -1;
		arrayOfByte[2] = -1;
		arrayOfByte[3] = -1;
		arrayOfByte[4] = -1;
		arrayOfByte[5] = -1;
		arrayOfByte[6] = -1;
		arrayOfByte[7] = -1;
		arrayOfByte[8] = -1;
		arrayOfByte[9] = -1;
		arrayOfByte[10] = -1;
		arrayOfByte[11] = -1;
		arrayOfByte[12] = -1;
		arrayOfByte[13] = -1;
		arrayOfByte[14] = -1;
		arrayOfByte[15] = -1;
		arrayOfByte[16] = -1;
		arrayOfByte[17] = -1;
		arrayOfByte[18] = -1;
		arrayOfByte[19] = -1;
		arrayOfByte[20] = -1;
		arrayOfByte[21] = -1;
		arrayOfByte[22] = -1;
		arrayOfByte[23] = -1;
		arrayOfByte[24] = -1;
		arrayOfByte[25] = -1;
		arrayOfByte[26] = -1;
		arrayOfByte[27] = -1;
		arrayOfByte[28] = -1;
		arrayOfByte[29] = -1;
		arrayOfByte[30] = -1;
		arrayOfByte[31] = -1;
		arrayOfByte[32] = -1;
		arrayOfByte[33] = -1;
		arrayOfByte[34] = -1;
		arrayOfByte[35] = -1;
		arrayOfByte[36] = -1;
		arrayOfByte[37] = -1;
		arrayOfByte[38] = -1;
		arrayOfByte[39] = -1;
		arrayOfByte[40] = -1;
		arrayOfByte[41] = -1;
		arrayOfByte[42] = -1;
		arrayOfByte[43] = 62;
		arrayOfByte[44] = -1;
		arrayOfByte[45] = 62;
		arrayOfByte[46] = -1;
		arrayOfByte[47] = 63;
		arrayOfByte[48] = 52;
		arrayOfByte[49] = 53;
		arrayOfByte[50] = 54;
		arrayOfByte[51] = 55;
		arrayOfByte[52] = 56;
		arrayOfByte[53] = 57;
		arrayOfByte[54] = 58;
		arrayOfByte[55] = 59;
		arrayOfByte[56] = 60;
		arrayOfByte[57] = 61;
		arrayOfByte[58] = -1;
		arrayOfByte[59] = -1;
		arrayOfByte[60] = -1;
		arrayOfByte[61] = -1;
		arrayOfByte[62] = -1;
		arrayOfByte[63] = -1;
		arrayOfByte[64] = -1;
		arrayOfByte[66] = 1;
		arrayOfByte[67] = 2;
		arrayOfByte[68] = 3;
		arrayOfByte[69] = 4;
		arrayOfByte[70] = 5;
		arrayOfByte[71] = 6;
		arrayOfByte[72] = 7;
		arrayOfByte[73] = 8;
		arrayOfByte[74] = 9;
		arrayOfByte[75] = 10;
		arrayOfByte[76] = 11;
		arrayOfByte[77] = 12;
		arrayOfByte[78] = 13;
		arrayOfByte[79] = 14;
		arrayOfByte[80] = 15;
		arrayOfByte[81] = 16;
		arrayOfByte[82] = 17;
		arrayOfByte[83] = 18;
		arrayOfByte[84] = 19;
		arrayOfByte[85] = 20;
		arrayOfByte[86] = 21;
		arrayOfByte[87] = 22;
		arrayOfByte[88] = 23;
		arrayOfByte[89] = 24;
		arrayOfByte[90] = 25;
		arrayOfByte[91] = -1;
		arrayOfByte[92] = -1;
		arrayOfByte[93] = -1;
		arrayOfByte[94] = -1;
		arrayOfByte[95] = 63;
		arrayOfByte[96] = -1;
		arrayOfByte[97] = 26;
		arrayOfByte[98] = 27;
		arrayOfByte[99] = 28;
		arrayOfByte[100] = 29;
		arrayOfByte[101] = 30;
		arrayOfByte[102] = 31;
		arrayOfByte[103] = 32;
		arrayOfByte[104] = 33;
		arrayOfByte[105] = 34;
		arrayOfByte[106] = 35;
		arrayOfByte[107] = 36;
		arrayOfByte[108] = 37;
		arrayOfByte[109] = 38;
		arrayOfByte[110] = 39;
		arrayOfByte[111] = 40;
		arrayOfByte[112] = 41;
		arrayOfByte[113] = 42;
		arrayOfByte[114] = 43;
		arrayOfByte[115] = 44;
		arrayOfByte[116] = 45;
		arrayOfByte[117] = 46;
		arrayOfByte[118] = 47;
		arrayOfByte[119] = 48;
		arrayOfByte[120] = 49;
		arrayOfByte[121] = 50;
		arrayOfByte[122] = 51;
		base64Table = arrayOfByte;
	}

	final String adType = "Display Ad";

	/**
	 * Bound to the thread that builds the AdManager, which therefore needs a Looper; refreshIfDue
	 * posts the delayed fetch to that thread.
	 */
	Handler handler = new Handler();
	Timer timer = new Timer();
	TimerTask refreshTask = new RefreshTask(this);
	/**
	 * Zero makes the first refreshIfDue, the one from the constructor, always run.
	 */
	private long lastRefreshTime = 0;

	public AdManager(Activity activity) {
		adSize = DisplayAdSize.defaultSize;
		this.activity = activity;

		// Must be set before refreshIfDue below, because the fetch thread it starts reads this
		// static fetcher.
		httpHelper = new UrlFetcher();

		refreshIfDue();
	}

	/**
	 * Field initializers run before the constructor body despite their position, so this is ready
	 * when the constructor calls refreshIfDue.
	 */
	private Runnable refreshRunnable = new SwitchingTask(this);

	/**
	 * Takes seconds and stores milliseconds: 0 falls back to 75, giving 75000, and 30 becomes
	 * 30000.
	 */
	protected static void setImpressInterval(int seconds) {
		intervalMillis = seconds;
		if (intervalMillis == 0) {
			intervalMillis = 75;
		}
		intervalMillis *= 1000;
	}

	/**
	 * Same conversion as setImpressInterval with a 15 second fallback, so 0 becomes 15000 and 20
	 * becomes 20000.
	 */
	protected static void setImpressDuration(int seconds) {
		durationMillis = seconds;
		if (durationMillis == 0) {
			durationMillis = 15;
		}
		durationMillis *= 1000;
	}

	/**
	 * Runs the config fetch at most once per ten minutes of calls, then queues one more fetch
	 * thirty minutes later.
	 */
	public final void refreshIfDue() {
		long millis = System.currentTimeMillis();

		// Example: with the last run at 0, a call at 9 minutes is skipped, and a call at 11
		// minutes passes the 600000 ms gap.
		if (lastRefreshTime + 10 * 60 * 1000 < millis) {
			refreshRunnable.run();

			// Dropping a delayed run that is still pending keeps only one queued at a time.
			handler.removeCallbacks(refreshRunnable);

			lastRefreshTime = millis;

			// The delayed run executes the fetch task directly, not refreshIfDue, so it neither
			// updates lastRefreshTime nor posts again.
			handler.postDelayed(refreshRunnable, 30 * 60 * 1000);
		}
	}

	/**
	 * Overwrites the static size and listener, rebuilds adRequestUrl from scratch and creates a
	 * view that starts its own fetch; the view is not kept here.
	 */
	public final void showAd(String adSize, String adName,
			AdListener adListener, String publisherId, boolean autoRefresh) {
		AdManager.adSize = adSize;
		AdManager.adListener = adListener;
		adRequestUrl = DeviceParams.getLocaleParams();

		// adSize and adName go in unencoded, so they must already be URL-safe; with 320x50 the
		// query reads ...&lad=0&size=320x50&app_version=...
		adRequestUrl += "&size=" + AdManager.adSize;
		adRequestUrl += "&" + DeviceParams.getAppParams();
		adRequestUrl += "&publisher_user_id="
				+ DeviceParams.getPublisherUserId();
		adRequestUrl += "&adname=" + adName;

		// Width is sent only when it is nonzero.
		if (adWidth != 0) {
			adRequestUrl += "&width=" + adWidth;
		}

		new DisplayAdView(activity, "https://www.adnetwork.example/click/display_ad?"
				+ adRequestUrl, adSize, publisherId, adListener, autoRefresh);

	}

}
