package com.google.ads.util;

import android.util.Log;

/**
 * Stand-in for an internal class of the AdMob SDK: the log lines as writes.
 */
public final class b {
	public static void a(String msg) {
		Log.d("Ads", msg);
	}

	public static void b(String msg, Throwable t) {
		Log.w("Ads", msg, t);
	}
}
