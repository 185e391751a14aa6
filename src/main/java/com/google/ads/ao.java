/*
 * Runnable that calls q() on the stored parent's a_3 field.
 */
package com.google.ads;

final class ao implements Runnable {

	final e a;
	
	ao(e parent) {
		this.a = parent;
	}

	public void run() {
		this.a.a_3.q();
	}

}
