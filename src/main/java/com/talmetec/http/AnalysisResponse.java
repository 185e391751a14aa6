/*
 * Immutable outcome of one request: HTTP status (or -1 when an exception occurred), reason text
 * and body.
 */
package com.talmetec.http;

public final class AnalysisResponse {

	public final int statusCode;
	public final String errorMessage;
	public final String content;
	
	public AnalysisResponse(int statusCode, String errorMessage, String content) {
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
		this.content = content;
	}
	
}
