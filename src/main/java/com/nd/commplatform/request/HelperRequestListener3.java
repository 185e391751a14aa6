package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class HelperRequestListener3 implements ListenerRegistry.Cancel {
	private final HelperRequest request;

	HelperRequestListener3(HelperRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
