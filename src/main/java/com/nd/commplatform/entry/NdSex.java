package com.nd.commplatform.entry;

/**
 * A user's sex as the profile states it.
 */
public enum NdSex {
	UNKNOWN, MALE, FEMALE
}
