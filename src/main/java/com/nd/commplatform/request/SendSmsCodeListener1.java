package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class SendSmsCodeListener1 implements ListenerRegistry.Complete {
	private final SendSmsCodeRequest request;

	SendSmsCodeListener1(SendSmsCodeRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		SendSmsCodeRequest.onResponse(request, id);
	}
}
