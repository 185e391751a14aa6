package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class PhoneCheckCancelListener implements ListenerRegistry.Cancel {
	private final PhoneCheckRequest request;

	PhoneCheckCancelListener(PhoneCheckRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
