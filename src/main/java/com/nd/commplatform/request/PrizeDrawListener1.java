package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class PrizeDrawListener1 implements ListenerRegistry.Complete {
	private final PrizeDrawRequest request;

	PrizeDrawListener1(PrizeDrawRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		PrizeDrawRequest.onResponse(request, id);
	}
}
