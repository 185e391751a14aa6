package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class VerifyPhoneCancelListener implements ListenerRegistry.Cancel {
	private final VerifyPhoneRequest request;

	VerifyPhoneCancelListener(VerifyPhoneRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
