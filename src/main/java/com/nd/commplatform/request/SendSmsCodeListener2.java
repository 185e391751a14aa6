package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class SendSmsCodeListener2 implements ListenerRegistry.Error {
	private final SendSmsCodeRequest request;

	SendSmsCodeListener2(SendSmsCodeRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		SendSmsCodeRequest.onError(request, null);
	}
}
