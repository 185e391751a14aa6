package com.jalvatia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ad container view. It starts loading immediately on its own Timer thread.
 */
final class DisplayAdView extends LinearLayout {
	Activity activity;

	String adSize = "";
	AdListener adListener;
	String adSlot;

	String url = "";
	boolean loaded = true;
	/**
	 * Bound to the looper of the constructing thread.
	 */
	Handler handler = new Handler(Looper.myLooper());

	boolean autoRefresh;
	/**
	 * Starts true, so the first onAttachedToWindow is a no-op and does not schedule a second load.
	 */
	boolean attached = true;

	Timer refreshTimer = null;

	Runnable clearTask = new ClearViewsTask(this);

	public DisplayAdView(Activity activity, String adUrl, String adSize,
			String adSlot, AdListener adListener, boolean autoRefresh) {
		super(activity);
		this.activity = activity;
		this.url = adUrl;
		this.adListener = adListener;
		this.adSize = adSize;
		this.adSlot = adSlot;
		this.autoRefresh = autoRefresh;

		schedule(new AdFetchTask(this), 0L);
	}

	/**
	 * Runs the task after the delay on a new timer and cancels the one before it, so the view
	 * keeps one timer. A cancelled Timer cannot be rescheduled.
	 */
	void schedule(TimerTask task, long delay) {
		if (refreshTimer != null)
			refreshTimer.cancel();
		refreshTimer = new Timer();
		refreshTimer.schedule(task, delay);
	}

	/**
	 * Acts only on a real change. A detach cancels the timer; only with autoRefresh does an attach
	 * start loading again.
	 */
	private void updateAttachedState(boolean nowAttached) {
		if (nowAttached == attached)
			return;
		attached = nowAttached;
		if (autoRefresh && attached) {
			schedule(new AdFetchTask(this), 0L);
			return;
		}
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	protected final void onAttachedToWindow() {
		updateAttachedState(true);
		super.onAttachedToWindow();
	}

	protected final void onDetachedFromWindow() {
		updateAttachedState(false);
		super.onDetachedFromWindow();
	}

	/**
	 * Runs on the UI thread after the listener's onAdLoaded. Nothing in the library needs a step
	 * here, so it does nothing.
	 */
	final void afterAdLoaded() {
	}

	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
