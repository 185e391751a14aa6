package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class CheckBindCancelListener implements ListenerRegistry.Cancel {
	private final CheckBindRequest request;

	CheckBindCancelListener(CheckBindRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
