package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class FeedbackCancelListener implements ListenerRegistry.Cancel {
	private final FeedbackRequest request;

	FeedbackCancelListener(FeedbackRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
