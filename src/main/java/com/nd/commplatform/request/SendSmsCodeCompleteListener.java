package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class SendSmsCodeCompleteListener implements ListenerRegistry.Complete {
	private final SendSmsCodeRequest request;

	SendSmsCodeCompleteListener(SendSmsCodeRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		SendSmsCodeRequest.onResponse(request, id);
	}
}
