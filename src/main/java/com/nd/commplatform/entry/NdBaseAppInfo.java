/*
 * A plain holder whose setters store values as given; appId is 0 and the strings are null until
 * set.
 */
package com.nd.commplatform.entry;

/**
 * The app a message comes from.
 */
public class NdBaseAppInfo {

	private String sender;
	private int appId;
	private String checkSum;

	public String getSender() { return sender; }
	public void setSender(String sender) { this.sender = sender; }
	public int getAppId() { return appId; }
	public void setAppId(int appId) { this.appId = appId; }
	public String getCheckSum() { return checkSum; }
	public void setCheckSum(String checkSum) { this.checkSum = checkSum; }
}
