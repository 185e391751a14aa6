package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

/**
 * What every request shares: the caller's context and listener, a log tag, and the hand-over of
 * the outcome to the listener.
 */
public class BaseRequest {

	protected Context context;
	protected NdCallbackListener listener;
	protected String tag = getClass().getSimpleName();

	/**
	 * Hands (code, result) to the listener unless there is none or it was cancelled. The handlers
	 * call this on the main thread, where NetworkClient delivers replies. The parser may be null
	 * or stale; it is not read.
	 */
	final void notifyResult(ResponseParser parser, int code, Object result) {
		if (listener != null && !listener.isCancelled()) {
			listener.callback(code, result);
		}
	}
}
