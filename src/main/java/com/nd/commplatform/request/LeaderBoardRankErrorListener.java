package com.nd.commplatform.request;

/** Reports a transport failure through the request's handler */
class LeaderBoardRankErrorListener implements ListenerRegistry.Error {
	private final LeaderBoardRankRequest request;

	LeaderBoardRankErrorListener(LeaderBoardRankRequest request) {
		this.request = request;
	}

	public void onError(int id) {
		LeaderBoardRankRequest.handleError(request, null);
	}
}
