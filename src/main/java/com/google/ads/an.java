/*
 * Runnable that calls r() on the stored parent's a_3 field.
 */
package com.google.ads;

final class an implements Runnable {

	final e a;
	
	an(e parent) {
		this.a = parent;
	}

	public void run() {
		this.a.a_3.r();
	}

}
