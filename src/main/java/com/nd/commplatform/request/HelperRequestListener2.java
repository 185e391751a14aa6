package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class HelperRequestListener2 implements ListenerRegistry.Error {
	private final HelperRequest request;

	HelperRequestListener2(HelperRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		HelperRequest.onError(request, null);
	}
}
