package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class BindUsernameListener1 implements ListenerRegistry.Complete {
	private final BindUsernameRequest request;

	BindUsernameListener1(BindUsernameRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		BindUsernameRequest.onResponse(request, id);
	}
}
