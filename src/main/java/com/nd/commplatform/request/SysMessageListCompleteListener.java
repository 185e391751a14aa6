/*
 * Complete listener that passes the finished id and its own request to SysMessageListRequest's
 * static handleResponse.
 */
package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class SysMessageListCompleteListener implements ListenerRegistry.Complete {
	private final SysMessageListRequest request;

	SysMessageListCompleteListener(SysMessageListRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		SysMessageListRequest.handleResponse(request, id);
	}
}
