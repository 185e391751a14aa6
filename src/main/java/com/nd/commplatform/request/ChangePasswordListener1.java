package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class ChangePasswordListener1 implements ListenerRegistry.Complete {
	private final ChangePasswordRequest request;

	ChangePasswordListener1(ChangePasswordRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		ChangePasswordRequest.onResponse(request, id);
	}
}
