package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class RegisterWithCodeListener2 implements ListenerRegistry.Error {
	private final RegisterWithCodeRequest request;

	RegisterWithCodeListener2(RegisterWithCodeRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		RegisterWithCodeRequest.onError(request, null);
	}
}
