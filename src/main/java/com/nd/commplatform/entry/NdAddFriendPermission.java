package com.nd.commplatform.entry;

/**
 * Who may add the user as a friend: 0 anyone, 1 after the user agrees, 2 nobody.
 */
public class NdAddFriendPermission {

	private int type;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
