package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class PhoneCheckErrorListener implements ListenerRegistry.Error {
	private final PhoneCheckRequest request;

	PhoneCheckErrorListener(PhoneCheckRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		PhoneCheckRequest.onError(request, null);
	}
}
