package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class SendSmsCodeCancelListener implements ListenerRegistry.Cancel {
	private final SendSmsCodeRequest request;

	SendSmsCodeCancelListener(SendSmsCodeRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
