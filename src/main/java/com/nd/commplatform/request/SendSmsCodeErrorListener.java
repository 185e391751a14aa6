package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class SendSmsCodeErrorListener implements ListenerRegistry.Error {
	private final SendSmsCodeRequest request;

	SendSmsCodeErrorListener(SendSmsCodeRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		SendSmsCodeRequest.onError(request, null);
	}
}
