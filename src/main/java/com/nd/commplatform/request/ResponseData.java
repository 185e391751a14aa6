package com.nd.commplatform.request;

/**
 * The buffer a reply's body is written into before the request's handler reads it.
 */
public class ResponseData {

	private volatile byte[] data;

	public byte[] getData() { return data; }
	public void setData(byte[] data) { this.data = data; }
}
