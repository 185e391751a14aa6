package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class BindUsernameListener2 implements ListenerRegistry.Error {
	private final BindUsernameRequest request;

	BindUsernameListener2(BindUsernameRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		BindUsernameRequest.onError(request, null);
	}
}
