package com.nd.commplatform.request;

/**
 * The outcome of submitting a verify code: whether it earned a reward, and the server's text.
 */
public class VerifyCodeResult {

	private boolean hasReward;
	private String result;

	public boolean isHasReward() { return hasReward; }
	public void setHasReward(boolean hasReward) { this.hasReward = hasReward; }
	public String getResult() { return result; }
	public void setResult(String result) { this.result = result; }
}
