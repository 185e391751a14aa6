package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class CheckBindCompleteListener implements ListenerRegistry.Complete {
	private final CheckBindRequest request;

	CheckBindCompleteListener(CheckBindRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		CheckBindRequest.onResponse(request, id);
	}
}
