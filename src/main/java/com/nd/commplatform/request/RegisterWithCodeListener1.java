package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class RegisterWithCodeListener1 implements ListenerRegistry.Complete {
	private final RegisterWithCodeRequest request;

	RegisterWithCodeListener1(RegisterWithCodeRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		RegisterWithCodeRequest.onResponse(request, id);
	}
}
