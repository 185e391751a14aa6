package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class PrizeDrawErrorListener implements ListenerRegistry.Error {
	private final PrizeDrawRequest request;

	PrizeDrawErrorListener(PrizeDrawRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		PrizeDrawRequest.onError(request, null);
	}
}
