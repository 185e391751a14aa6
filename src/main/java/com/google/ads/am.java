/*
 * Runnable that passes the stored view and extra, the parent's b_2 and true to c.a_3.a.
 */
package com.google.ads;

import android.view.View;

final class am implements Runnable {

	final e c;
	final View a;
	final f b;
	
	am(e parent, View view, f extra) {
		this.c = parent;
		this.a = view;
		this.b = extra;
	}
	
	public void run() {
		c.a_3.a(a, c.b_2, b, true);
	}

}
