package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class CheckBindListener2 implements ListenerRegistry.Error {
	private final CheckBindRequest request;

	CheckBindListener2(CheckBindRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		CheckBindRequest.onError(request, null);
	}
}
