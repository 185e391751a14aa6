package com.nd.commplatform.entry;

/**
 * The user's privacy settings: the add-friend permission and whether paying asks for a password.
 */
public class NdPermission {

	private NdAddFriendPermission addFriendPermission;
	private NDCanPayPassword canPayPassword;

	public NdAddFriendPermission getAddFriendPermission() { return addFriendPermission; }
	public void setAddFriendPermission(NdAddFriendPermission addFriendPermission) { this.addFriendPermission = addFriendPermission; }
	public NDCanPayPassword getCanPayPassword() { return canPayPassword; }
	public void setCanPayPassword(NDCanPayPassword canPayPassword) { this.canPayPassword = canPayPassword; }
}
