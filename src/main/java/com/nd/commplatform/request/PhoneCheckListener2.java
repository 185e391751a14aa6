package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class PhoneCheckListener2 implements ListenerRegistry.Error {
	private final PhoneCheckRequest request;

	PhoneCheckListener2(PhoneCheckRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		PhoneCheckRequest.onError(request, null);
	}
}
