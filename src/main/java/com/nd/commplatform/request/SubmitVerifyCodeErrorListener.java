package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class SubmitVerifyCodeErrorListener implements ListenerRegistry.Error {
	private final SubmitVerifyCodeRequest request;

	SubmitVerifyCodeErrorListener(SubmitVerifyCodeRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		SubmitVerifyCodeRequest.onError(request, null);
	}
}
