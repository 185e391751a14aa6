package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class RegisterWithCodeListener3 implements ListenerRegistry.Cancel {
	private final RegisterWithCodeRequest request;

	RegisterWithCodeListener3(RegisterWithCodeRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
