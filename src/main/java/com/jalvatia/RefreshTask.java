/*
 * TimerTask that calls its AdManager's refreshIfDue on the timer thread.
 */
package com.jalvatia;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final AdManager adManager;

	RefreshTask(AdManager adManager) {
		this.adManager = adManager;
	}

	public final void run() {
		adManager.refreshIfDue();
	}
}
