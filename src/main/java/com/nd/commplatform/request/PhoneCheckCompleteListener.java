package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class PhoneCheckCompleteListener implements ListenerRegistry.Complete {
	private final PhoneCheckRequest request;

	PhoneCheckCompleteListener(PhoneCheckRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		PhoneCheckRequest.onResponse(request, id);
	}
}
