/*
 * Registered with a request's listeners so that a completed id is passed on to
 * ChangePasswordRequest.onResponse for parsing and delivery.
 */
package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class ChangePasswordCompleteListener implements ListenerRegistry.Complete {
	private final ChangePasswordRequest request;

	ChangePasswordCompleteListener(ChangePasswordRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		ChangePasswordRequest.onResponse(request, id);
	}
}
