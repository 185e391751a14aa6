package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class RegisterWithCodeErrorListener implements ListenerRegistry.Error {
	private final RegisterWithCodeRequest request;

	RegisterWithCodeErrorListener(RegisterWithCodeRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		RegisterWithCodeRequest.onError(request, null);
	}
}
