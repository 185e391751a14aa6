/*
 * One live instance is kept in the static current, so the static show, back and top act on it and
 * do nothing when none is live. Pushing covers the old top with exit(1) and detaches its view but
 * keeps it on the stack. Popping leaves the top with exit(0) and reattaches the one below it.
 */
package com.nd.commplatform.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.nd.commplatform.request.OptionPairContent;
import com.nd.commplatform.request.RechargeRecordDetailContent;
import com.nd.commplatform.request.RechargeRecordListContent;
import com.nd.commplatform.request.SecuritySettingsContent;
import com.nd.commplatform.request.ThirdAccountBindContent;
import com.nd.commplatform.request.ThirdPartyPlatformListContent;

import java.util.ArrayList;

/**
 * Hosts the platform screens: a stack of NdFrameInnerContent addressed by screen id, opened on
 * OPTION_PAIR. The title bar's back button and the Back key close the top screen, and closing the
 * last one finishes the activity.
 */
public class NdFrameActivity extends Activity {
	public static final int OPTION_PAIR = 1000;
	public static final int RECHARGE_RECORD_LIST = 1110;
	public static final int RECHARGE_RECORD_DETAIL = 1111;
	public static final int SECURITY_SETTINGS = 2000;
	public static final int THIRD_PLATFORM_LIST = 4001;
	public static final int THIRD_ACCOUNT_BIND = 4002;

	/**
	 * Static so screens can open and close screens without holding the activity; null while no
	 * frame is alive.
	 */
	static NdFrameActivity current;
	private FrameLayout frame;
	private final ArrayList stack = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, and the screens draw their own title bar
		// instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		frame = new FrameLayout(this);
		setContentView(frame);
		// Set before show, because show goes through current and would do nothing while it is
		// null.
		current = this;
		show(OPTION_PAIR);
	}

	@Override
	protected void onDestroy() {
		// Exits from top to bottom with flag 0, so every screen, covered or not, cancels its
		// callbacks and drops its dialog.
		for (int i = stack.size() - 1; i >= 0; i--) {
			((NdFrameInnerContent) stack.get(i)).exit(0);
		}
		stack.clear();
		// A newer frame may already have taken current; it is cleared only if it still points
		// here.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/** Opens the screen with the given id on top of the current one. */
	public static void show(int screenId) {
		if (current != null) {
			current.push(current.create(screenId));
		}
	}

	/** Closes the top screen. */
	public static void back() {
		if (current != null) {
			current.pop();
		}
	}

	/** The screen on top, or null. */
	public static NdFrameInnerContent top() {
		return current == null || current.stack.isEmpty() ? null
				: (NdFrameInnerContent) current.stack.get(current.stack.size() - 1);
	}

	private NdFrameInnerContent create(int screenId) {
		// An unknown id yields null, which push ignores, so the stack and the view stay as they
		// were.
		switch (screenId) {
		case OPTION_PAIR:
			return new OptionPairContent(this);
		case RECHARGE_RECORD_LIST:
			return new RechargeRecordListContent(this);
		case RECHARGE_RECORD_DETAIL:
			return new RechargeRecordDetailContent(this);
		case SECURITY_SETTINGS:
			return new SecuritySettingsContent(this);
		case THIRD_PLATFORM_LIST:
			return new ThirdPartyPlatformListContent(this);
		case THIRD_ACCOUNT_BIND:
			return new ThirdAccountBindContent(this);
		default:
			return null;
		}
	}

	private void push(NdFrameInnerContent content) {
		if (content == null) {
			return;
		}
		// The covered screen gets exit(1), so its callbacks keep running. It loses only its view
		// and stays on the stack.
		NdFrameInnerContent covered = top();
		if (covered != null) {
			covered.exit(1);
			frame.removeView(covered);
		}
		// build comes before the view is attached and before show(true), so onContentShow always
		// sees a built screen.
		content.build();
		stack.add(content);
		frame.addView(content);
		content.show(true);
	}

	private void pop() {
		NdFrameInnerContent left = top();
		if (left == null) {
			return;
		}
		// Removed before exit(0), so the next top() returns the screen underneath.
		stack.remove(stack.size() - 1);
		left.exit(0);
		frame.removeView(left);
		NdFrameInnerContent shown = top();
		// Popping the last screen finishes the activity; its onDestroy then finds the stack
		// already empty.
		if (shown == null) {
			finish();
		} else {
			// The uncovered screen is reattached, not rebuilt; show(false) tells it that it was
			// returned to.
			frame.addView(shown);
			shown.show(false);
		}
	}
}
