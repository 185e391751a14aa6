package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class BindUsernameListener3 implements ListenerRegistry.Cancel {
	private final BindUsernameRequest request;

	BindUsernameListener3(BindUsernameRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
