package com.google.ads;

/**
 * Stand-in for an internal class of the AdMob SDK: the object as destroys through a().
 */
final class f {
	void a() {
	}
}
