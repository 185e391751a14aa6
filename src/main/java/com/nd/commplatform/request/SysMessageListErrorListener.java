package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class SysMessageListErrorListener implements ListenerRegistry.Error {
	private final SysMessageListRequest request;

	SysMessageListErrorListener(SysMessageListRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		SysMessageListRequest.handleError(request, null, request.createPageList());
	}
}
