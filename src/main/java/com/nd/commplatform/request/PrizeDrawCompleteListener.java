package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class PrizeDrawCompleteListener implements ListenerRegistry.Complete {
	private final PrizeDrawRequest request;

	PrizeDrawCompleteListener(PrizeDrawRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		PrizeDrawRequest.onResponse(request, id);
	}
}
