package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class HelperRequestCompleteListener implements ListenerRegistry.Complete {
	private final HelperRequest request;

	HelperRequestCompleteListener(HelperRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		HelperRequest.onResponse(request, id);
	}
}
