package com.nd.commplatform.request;

import java.util.Vector;

/**
 * The listeners of one sent request: one for a reply, one for a transport failure and one for a
 * cancel. NetworkClient calls each by its role.
 */
public class ListenerRegistry extends Vector {

	/** Called with the request id once the reply is in the request's ResponseData */
	public interface Complete {
		void onComplete(int id);
	}

	/** Called with the request id when the request could not be sent or answered */
	public interface Error {
		void onError(int id);
	}

	/** Called with the request id when the request was cancelled before its answer */
	public interface Cancel {
		void onCancel(int id);
	}
}
