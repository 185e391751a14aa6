package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class CheckBindListener3 implements ListenerRegistry.Cancel {
	private final CheckBindRequest request;

	CheckBindListener3(CheckBindRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
