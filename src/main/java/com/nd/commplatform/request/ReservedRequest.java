/*
 * Holds only command code 801 and an empty pending-request map, and sends nothing.
 */
package com.nd.commplatform.request;

import java.util.HashMap;

public class ReservedRequest extends BaseRequest {
	private final short commandCode;
	
	private HashMap pendingRequests;

	public ReservedRequest() {
		this.pendingRequests = new HashMap();

		this.commandCode = 801;
	}
}
