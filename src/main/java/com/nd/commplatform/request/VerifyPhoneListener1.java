package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class VerifyPhoneListener1 implements ListenerRegistry.Complete {
	private final VerifyPhoneRequest request;

	VerifyPhoneListener1(VerifyPhoneRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		VerifyPhoneRequest.onResponse(request, id);
	}
}
