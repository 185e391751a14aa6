/*
 * Registered with a request's listeners so that a completed id is passed on to
 * AchievementListRequest.handleResponse for parsing and delivery.
 */
package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class AchievementListCompleteListener implements ListenerRegistry.Complete {
	private final AchievementListRequest request;

	AchievementListCompleteListener(AchievementListRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		AchievementListRequest.handleResponse(request, id);
	}
}
