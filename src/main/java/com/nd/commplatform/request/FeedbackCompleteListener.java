package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class FeedbackCompleteListener implements ListenerRegistry.Complete {
	private final FeedbackRequest request;

	FeedbackCompleteListener(FeedbackRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		FeedbackRequest.handleResponse(request, id);
	}
}
