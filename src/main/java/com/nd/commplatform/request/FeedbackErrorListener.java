package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class FeedbackErrorListener implements ListenerRegistry.Error {
	private final FeedbackRequest request;

	FeedbackErrorListener(FeedbackRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		FeedbackRequest.handleError(request, null);
	}
}
