package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class CheckBindErrorListener implements ListenerRegistry.Error {
	private final CheckBindRequest request;

	CheckBindErrorListener(CheckBindRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		CheckBindRequest.onError(request, null);
	}
}
