/*
 * NetworkClient.cancelRequest calls this with the id of a request it stopped before any answer
 * came.
 */
package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class LeaderBoardRankCancelListener implements ListenerRegistry.Cancel {
	private final LeaderBoardRankRequest request;

	LeaderBoardRankCancelListener(LeaderBoardRankRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		// Boxing makes remove match the id as an object, not a position.
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
