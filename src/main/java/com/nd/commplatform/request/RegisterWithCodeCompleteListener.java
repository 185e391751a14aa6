/*
 * Runs on the main thread after NetworkClient has stored the register reply in ResponseData.
 */
package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class RegisterWithCodeCompleteListener implements ListenerRegistry.Complete {
	private final RegisterWithCodeRequest request;

	RegisterWithCodeCompleteListener(RegisterWithCodeRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		// Forwards the id unchanged to the static handler of the register request.
		RegisterWithCodeRequest.onResponse(request, id);
	}
}
