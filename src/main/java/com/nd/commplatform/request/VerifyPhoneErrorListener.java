package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class VerifyPhoneErrorListener implements ListenerRegistry.Error {
	private final VerifyPhoneRequest request;

	VerifyPhoneErrorListener(VerifyPhoneRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		VerifyPhoneRequest.onError(request, null);
	}
}
