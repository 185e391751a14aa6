package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class BindUsernameCancelListener implements ListenerRegistry.Cancel {
	private final BindUsernameRequest request;

	BindUsernameCancelListener(BindUsernameRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
