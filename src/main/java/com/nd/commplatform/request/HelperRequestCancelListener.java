package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class HelperRequestCancelListener implements ListenerRegistry.Cancel {
	private final HelperRequest request;

	HelperRequestCancelListener(HelperRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
