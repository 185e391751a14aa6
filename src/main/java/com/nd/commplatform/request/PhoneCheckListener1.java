package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class PhoneCheckListener1 implements ListenerRegistry.Complete {
	private final PhoneCheckRequest request;

	PhoneCheckListener1(PhoneCheckRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		PhoneCheckRequest.onResponse(request, id);
	}
}
