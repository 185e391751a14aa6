package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class ChangePasswordListener2 implements ListenerRegistry.Error {
	private final ChangePasswordRequest request;

	ChangePasswordListener2(ChangePasswordRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		ChangePasswordRequest.onError(request, null);
	}
}
