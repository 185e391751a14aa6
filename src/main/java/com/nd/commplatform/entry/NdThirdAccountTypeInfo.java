package com.nd.commplatform.entry;

/**
 * An account of a third-party platform bound to the user: the platform id as type, the
 * account, and whether the binding is still valid.
 */
public class NdThirdAccountTypeInfo {

	private String type;
	private String account;
	private boolean valid;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public boolean isValid() { return valid; }
	public void setValid(boolean valid) { this.valid = valid; }
}
