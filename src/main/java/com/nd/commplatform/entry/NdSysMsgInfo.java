/*
 * Holds a system message's id, sending app, content wrapper, send time string and a read flag
 * through plain getters and setters; it is not Parcelable.
 */
package com.nd.commplatform.entry;

/**
 * A system message: id, sending app, content, time and whether it was read.
 */
public class NdSysMsgInfo {

	private String msgId;
	private NdBaseAppInfo appInfo;
	private NdMsgContent content;
	private String sendTime;
	/**
	 * The read flag; isState returns it, and it changes only through setState.
	 */
	private boolean state;

	public String getMsgId() { return msgId; }
	public void setMsgId(String msgId) { this.msgId = msgId; }
	public NdBaseAppInfo getAppInfo() { return appInfo; }
	public void setAppInfo(NdBaseAppInfo appInfo) { this.appInfo = appInfo; }
	public NdMsgContent getContent() { return content; }
	public void setContent(NdMsgContent content) { this.content = content; }
	public String getSendTime() { return sendTime; }
	public void setSendTime(String sendTime) { this.sendTime = sendTime; }
	public boolean isState() { return state; }
	public void setState(boolean state) { this.state = state; }
}
