package com.nd.commplatform.request;

/** Drops the buffer of a cancelled request */
class MsgTagCancelListener implements ListenerRegistry.Cancel {
	private final MsgTagRequest request;

	MsgTagCancelListener(MsgTagRequest request) {
		this.request = request;
	}

	public void onCancel(int id) {
		request.pendingRequests.remove(Integer.valueOf(id));
	}
}
