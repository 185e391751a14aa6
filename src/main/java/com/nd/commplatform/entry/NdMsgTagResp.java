/*
 * Carries a reply's error code and error text as unparsed strings; setters fill them and getters
 * return them unchanged.
 */
package com.nd.commplatform.entry;

/**
 * The server's answer to a command tag.
 */
public class NdMsgTagResp {

	private String errorCode;
	private String errorText;

	public String getErrorCode() { return errorCode; }
	public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
	public String getErrorText() { return errorText; }
	public void setErrorText(String errorText) { this.errorText = errorText; }
}
