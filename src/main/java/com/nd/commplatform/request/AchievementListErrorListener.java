package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class AchievementListErrorListener implements ListenerRegistry.Error {
	private final AchievementListRequest request;

	AchievementListErrorListener(AchievementListRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		AchievementListRequest.handleError(request, null);
	}
}
