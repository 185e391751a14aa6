package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class HelperRequestListener1 implements ListenerRegistry.Complete {
	private final HelperRequest request;

	HelperRequestListener1(HelperRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		HelperRequest.onResponse(request, id);
	}
}
