package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class MsgTagCompleteListener implements ListenerRegistry.Complete {
	private final MsgTagRequest request;

	MsgTagCompleteListener(MsgTagRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		MsgTagRequest.handleResponse(request, id);
	}
}
