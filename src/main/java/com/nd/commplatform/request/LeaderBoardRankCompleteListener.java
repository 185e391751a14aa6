/*
 * NetworkClient calls onComplete on the main thread once the reply is in the request's
 * ResponseData.
 */
package com.nd.commplatform.request;

/** Hands a reply to the request's handler */
class LeaderBoardRankCompleteListener implements ListenerRegistry.Complete {
	private final LeaderBoardRankRequest request;

	LeaderBoardRankCompleteListener(LeaderBoardRankRequest request) {
		this.request = request;
	}

	public void onComplete(int id) {
		// The same id goes unchanged to the request's static handler.
		LeaderBoardRankRequest.handleResponse(request, id);
	}
}
