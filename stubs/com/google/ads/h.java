package com.google.ads;

import android.view.View;

/**
 * Stand-in for an internal class of the AdMob SDK, with only the members that am, an, ao and as
 * call. It holds an f, which as destroys when j() is true.
 */
final class h {
	f f;

	boolean j() {
		return f != null;
	}

	String f() {
		return String.valueOf(f);
	}

	void a(View view, Object b, f extra, boolean flag) {
	}

	void q() {
	}

	void r() {
	}
}
