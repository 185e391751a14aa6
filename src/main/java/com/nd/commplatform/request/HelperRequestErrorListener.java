package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class HelperRequestErrorListener implements ListenerRegistry.Error {
	private final HelperRequest request;

	HelperRequestErrorListener(HelperRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		HelperRequest.onError(request, null);
	}
}
