package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class PrizeDrawListener2 implements ListenerRegistry.Error {
	private final PrizeDrawRequest request;

	PrizeDrawListener2(PrizeDrawRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		PrizeDrawRequest.onError(request, null);
	}
}
