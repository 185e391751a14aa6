/*
 * Hands the config fetch to a new thread so the caller never blocks on the network.
 */
package com.jalvatia;

final class SwitchingTask implements Runnable {
	final AdManager adManager;

	SwitchingTask(AdManager adManager) {
		this.adManager = adManager;
	}

	public final void run() {
		new Thread(new SwitchingFetchTask(this)).start();
	}
}
