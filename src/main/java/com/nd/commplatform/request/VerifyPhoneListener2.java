package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class VerifyPhoneListener2 implements ListenerRegistry.Error {
	private final VerifyPhoneRequest request;

	VerifyPhoneListener2(VerifyPhoneRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		VerifyPhoneRequest.onError(request, null);
	}
}
