/*
 * Complete listener that passes the finished id and its own request to SubmitVerifyCodeRequest's
 * static onResponse.
 */
package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class SubmitVerifyCodeCompleteListener implements ListenerRegistry.Complete {
	private final SubmitVerifyCodeRequest request;

	SubmitVerifyCodeCompleteListener(SubmitVerifyCodeRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		SubmitVerifyCodeRequest.onResponse(request, id);
	}
}
