package com.nd.commplatform.request;

import com.nd.commplatform.entry.NdThirdAccountTypeInfo;

/**
 * The third-party account the user is signed in with now, if any.
 */
public class UserAccountManager {
	private static final UserAccountManager INSTANCE = new UserAccountManager();
	private NdThirdAccountTypeInfo currentAccount;

	public static UserAccountManager getInstance() {
		return INSTANCE;
	}

	public NdThirdAccountTypeInfo getCurrentAccount() {
		return currentAccount;
	}

	public void setCurrentAccount(NdThirdAccountTypeInfo account) {
		currentAccount = account;
	}
}
