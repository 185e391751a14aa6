/*
 * Registered with a request's listeners so that cancelling an id drops that id's pending response
 * buffer from its ChangePasswordRequest.
 */
package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class ChangePasswordCancelListener implements ListenerRegistry.Cancel {
	private final ChangePasswordRequest request;

	ChangePasswordCancelListener(ChangePasswordRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
