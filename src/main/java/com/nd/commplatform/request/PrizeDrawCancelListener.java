package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class PrizeDrawCancelListener implements ListenerRegistry.Cancel {
	private final PrizeDrawRequest request;

	PrizeDrawCancelListener(PrizeDrawRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
