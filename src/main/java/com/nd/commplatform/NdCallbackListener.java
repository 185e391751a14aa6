package com.nd.commplatform;

/**
 * Receives the outcome of a platform request: once, on the main thread, as a result code
 * (0 success, -2 transport failure, -3 empty or invalid reply, 2 session expired, else the
 * server's code) and the result object of that request, or null.
 * A screen that closes cancels its callbacks so that late replies are dropped.
 */
public abstract class NdCallbackListener {

	private boolean cancelled;

	public abstract void callback(int code, Object result);

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
