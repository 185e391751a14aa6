/*
 * Width-by-height size strings; defaultSize is AdManager's initial ad size.
 */
package com.jalvatia;

public final class DisplayAdSize {
	public static String defaultSize = "320x50";

	public static String leaderboardSize = "728x90";

}
