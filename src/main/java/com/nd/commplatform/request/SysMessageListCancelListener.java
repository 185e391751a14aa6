/*
 * Cancel listener for a SysMessageListRequest that forgets the cancelled id's pending entry.
 */
package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class SysMessageListCancelListener implements ListenerRegistry.Cancel {
	private final SysMessageListRequest request;

	SysMessageListCancelListener(SysMessageListRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		// The id is boxed so it is matched as a value; a plain int would pick remove(int).
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
