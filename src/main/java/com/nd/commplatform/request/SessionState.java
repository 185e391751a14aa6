package com.nd.commplatform.request;

/**
 * The signed-in session. Sign-in fills it; a reply with code 2 (session expired) clears
 * loggedIn and sessionId.
 */
public class SessionState {

	public static boolean loggedIn;
	public static String loginUin;
	public static String sessionId;
}
