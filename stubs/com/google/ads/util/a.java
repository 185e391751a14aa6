package com.google.ads.util;

/**
 * Stand-in for an internal class of the AdMob SDK; as hands it the object it is about to destroy.
 */
public final class a {
	public static void b(Object o) {
	}
}
