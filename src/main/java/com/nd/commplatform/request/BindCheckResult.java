package com.nd.commplatform.request;

/**
 * Whether the account still needs a phone bound, the current activity if there is one, and the
 * bound phone number.
 */
public class BindCheckResult {

	private boolean needBind;
	private boolean hasActivity;
	private String activityInfo;
	private String phoneNo;

	public boolean isNeedBind() { return needBind; }
	public void setNeedBind(boolean needBind) { this.needBind = needBind; }
	public boolean isHasActivity() { return hasActivity; }
	public void setHasActivity(boolean hasActivity) { this.hasActivity = hasActivity; }
	public String getActivityInfo() { return activityInfo; }
	public void setActivityInfo(String activityInfo) { this.activityInfo = activityInfo; }
	public String getPhoneNo() { return phoneNo; }
	public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
}
