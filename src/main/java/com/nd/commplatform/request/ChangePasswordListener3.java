package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class ChangePasswordListener3 implements ListenerRegistry.Cancel {
	private final ChangePasswordRequest request;

	ChangePasswordListener3(ChangePasswordRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
