package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class VerifyPhoneListener3 implements ListenerRegistry.Cancel {
	private final VerifyPhoneRequest request;

	VerifyPhoneListener3(VerifyPhoneRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
