/*
 * NetworkClient.cancelRequest passes the id of a register request that was cancelled before its
 * answer.
 */
package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class RegisterWithCodeCancelListener implements ListenerRegistry.Cancel {
	private final RegisterWithCodeRequest request;

	RegisterWithCodeCancelListener(RegisterWithCodeRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		// The id is boxed, so remove matches the element and not an index.
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
