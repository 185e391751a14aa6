package com.nd.commplatform.entry;

/**
 * The text of a message.
 */
public class NdMsgContent {

	private String content;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
