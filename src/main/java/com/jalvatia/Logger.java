package com.jalvatia;

import android.util.Log;

/**
 * The library's log: debug, info and error lines under a tag, through android.util.Log, so it may
 * be called from any thread.
 */
public final class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
