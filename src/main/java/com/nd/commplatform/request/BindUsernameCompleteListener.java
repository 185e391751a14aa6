package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class BindUsernameCompleteListener implements ListenerRegistry.Complete {
	private final BindUsernameRequest request;

	BindUsernameCompleteListener(BindUsernameRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		BindUsernameRequest.onResponse(request, id);
	}
}
