/*
 * If a_3.j() holds, calls f.a(), which is logged as destroy(). A throw is logged and skips the
 * success log that names the adapter class.
 */
package com.google.ads;

final class as implements Runnable {

	final h a_3;
	
	as(h parent) {
		this.a_3 = parent;
	}

	public void run() {
		if (a_3.j()) {
			com.google.ads.util.a.b(this.a_3.f);
			try {
				a_3.f.a();
			} catch (Throwable e) {
				com.google.ads.util.b.b("Error while destroying adapter (" + this.a_3.f() + "):", e);
				return;
			}
			com.google.ads.util.b.a("Called destroy() for adapter with class: " + this.a_3.f.getClass().getName());
		}
	}

}
