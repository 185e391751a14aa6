/*
 * Registered with a request's listeners so that cancelling an id drops that id's pending response
 * buffer from its AchievementListRequest.
 */
package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class AchievementListCancelListener implements ListenerRegistry.Cancel {
	private final AchievementListRequest request;

	AchievementListCancelListener(AchievementListRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
