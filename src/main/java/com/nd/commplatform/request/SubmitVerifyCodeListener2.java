package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class SubmitVerifyCodeListener2 implements ListenerRegistry.Error {
	private final SubmitVerifyCodeRequest request;

	SubmitVerifyCodeListener2(SubmitVerifyCodeRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		SubmitVerifyCodeRequest.onError(request, null);
	}
}
