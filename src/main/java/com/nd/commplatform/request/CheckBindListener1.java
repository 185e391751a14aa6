package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class CheckBindListener1 implements ListenerRegistry.Complete {
	private final CheckBindRequest request;

	CheckBindListener1(CheckBindRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		CheckBindRequest.onResponse(request, id);
	}
}
