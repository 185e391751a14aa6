/*
 * Cancel listener for a SubmitVerifyCodeRequest that forgets the cancelled id's pending entry.
 */
package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class SubmitVerifyCodeCancelListener implements ListenerRegistry.Cancel {
	private final SubmitVerifyCodeRequest request;

	SubmitVerifyCodeCancelListener(SubmitVerifyCodeRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		// The id is boxed so it is matched as a value; a plain int would pick remove(int).
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
