package com.nd.commplatform.request;

/**
 * The outcome of a prize draw: the prize won and the server's text.
 */
public class PrizeResult {

	private String prize;
	private String result;

	public String getPrize() { return prize; }
	public void setPrize(String prize) { this.prize = prize; }
	public String getResult() { return result; }
	public void setResult(String result) { this.result = result; }
}
