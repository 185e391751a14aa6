package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class PrizeDrawListener3 implements ListenerRegistry.Cancel {
	private final PrizeDrawRequest request;

	PrizeDrawListener3(PrizeDrawRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
