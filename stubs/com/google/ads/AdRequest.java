package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest: a request with no targeting.
 */
public final class AdRequest {
	public AdRequest() {
	}
}
