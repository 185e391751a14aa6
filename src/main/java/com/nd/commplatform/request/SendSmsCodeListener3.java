package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class SendSmsCodeListener3 implements ListenerRegistry.Cancel {
	private final SendSmsCodeRequest request;

	SendSmsCodeListener3(SendSmsCodeRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
