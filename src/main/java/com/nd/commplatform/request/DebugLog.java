/*
 * Forwards request log lines to Android's Log at debug or error level. The context argument is
 * taken but not used.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.util.Log;

/**
 * The requests' log.
 */
public class DebugLog {

	public static void debug(String tag, String msg, Context context) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg, Context context) {
		Log.e(tag, msg);
	}
}
