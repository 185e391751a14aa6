package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class SubmitVerifyCodeListener1 implements ListenerRegistry.Complete {
	private final SubmitVerifyCodeRequest request;

	SubmitVerifyCodeListener1(SubmitVerifyCodeRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		SubmitVerifyCodeRequest.onResponse(request, id);
	}
}
