/*
 * Package-private checked exception that carries only a message string.
 */
package com.google.ads;

final class au extends Exception {

	public au(String message) {
		super(message);
	}

}
