package com.nd.commplatform.entry;

/**
 * Whether paying asks for the password: 1 yes, 0 no.
 */
public class NDCanPayPassword {

	private int canPayPassword;

	public NDCanPayPassword(int canPayPassword) {
		this.canPayPassword = canPayPassword;
	}

	public int getCanPayPassword() { return canPayPassword; }
}
