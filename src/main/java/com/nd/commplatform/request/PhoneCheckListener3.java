package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class PhoneCheckListener3 implements ListenerRegistry.Cancel {
	private final PhoneCheckRequest request;

	PhoneCheckListener3(PhoneCheckRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
