package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class ChangePasswordErrorListener implements ListenerRegistry.Error {
	private final ChangePasswordRequest request;

	ChangePasswordErrorListener(ChangePasswordRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		ChangePasswordRequest.onError(request, null);
	}
}
