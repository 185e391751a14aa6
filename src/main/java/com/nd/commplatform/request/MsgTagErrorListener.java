package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class MsgTagErrorListener implements ListenerRegistry.Error {
	private final MsgTagRequest request;

	MsgTagErrorListener(MsgTagRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		MsgTagRequest.handleError(request, null);
	}
}
