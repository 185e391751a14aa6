package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class BindUsernameErrorListener implements ListenerRegistry.Error {
	private final BindUsernameRequest request;

	BindUsernameErrorListener(BindUsernameRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		BindUsernameRequest.onError(request, null);
	}
}
