package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class VerifyPhoneCompleteListener implements ListenerRegistry.Complete {
	private final VerifyPhoneRequest request;

	VerifyPhoneCompleteListener(VerifyPhoneRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		VerifyPhoneRequest.onResponse(request, id);
	}
}
