package com.google.ads;

/**
 * Stand-in for an internal class of the AdMob SDK, with only the fields that am, an and ao read.
 */
final class e {
	h a_3;
	Object b_2;
}
