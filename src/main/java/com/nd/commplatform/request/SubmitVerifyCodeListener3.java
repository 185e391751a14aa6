package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class SubmitVerifyCodeListener3 implements ListenerRegistry.Cancel {
	private final SubmitVerifyCodeRequest request;

	SubmitVerifyCodeListener3(SubmitVerifyCodeRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
