package com.nd.commplatform.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.internal.request.Res.Id;
import com.nd.commplatform.internal.request.Res.Layout;
import com.nd.commplatform.internal.request.Res.Text;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of the platform frame. It builds itself through the four hooks: the title bar is drawn
 * from the fields initTitleBar sets, the view createContentView returns fills the rest (inside a
 * ScrollView when scrollable), and onContentShow runs each time NdFrameActivity shows it.
 */
public abstract class NdFrameInnerContent extends LinearLayout {
	protected boolean showTitleBar;
	protected boolean showBackButton;
	protected boolean showRightButton;
	protected boolean showBottomBar;
	protected boolean scrollable;
	protected String title;
	protected String rightButtonText;
	protected View.OnClickListener rightButtonListener;

	private TextView titleView;
	private ProgressDialog progress;
	private boolean inputEnabled = true;
	private final List callbacks = new ArrayList();

	public NdFrameInnerContent(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	protected abstract View createContentView(LayoutInflater inflater);

	protected abstract void initTitleBar();

	protected abstract void initContentView(View view);

	/** succeed is true when the screen is opened, false when it shows again after the one above it closed. */
	protected abstract void onContentShow(boolean succeed, int error);

	/** Called once by the host before the first show. */
	final void build() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		initTitleBar();

		View bar = inflater.inflate(Layout.title_bar, this, false);
		titleView = (TextView) bar.findViewById(Id.title_bar_text);
		View back = bar.findViewById(Id.title_bar_back);
		back.setVisibility(showBackButton ? VISIBLE : GONE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NdFrameActivity.back();
			}
		});
		Button right = (Button) bar.findViewById(Id.title_bar_right);
		right.setVisibility(showRightButton ? VISIBLE : GONE);
		right.setText(rightButtonText);
		right.setOnClickListener(rightButtonListener);
		bar.setVisibility(showTitleBar ? VISIBLE : GONE);
		addView(bar);
		updateTitle();

		View content = createContentView(inflater);
		View body = content;
		if (scrollable) {
			ScrollView scroll = new ScrollView(getContext());
			scroll.addView(content);
			body = scroll;
		}
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		initContentView(content);
	}

	final void show(boolean opened) {
		onContentShow(opened, 0);
	}

	public void updateTitle() {
		titleView.setText(title);
	}

	/** Shows a progress dialog (kind 1 loading, 2 saving) until the callback's answer hides it; cancelling it cancels the callback. */
	public void showProgress(int kind, final NdCallbackListener callback) {
		hideProgress();
		registerCallback(callback);
		progress = new ProgressDialog(getContext());
		progress.setMessage(getContext().getString(kind == 2 ? Text.progress_saving : Text.progress_loading));
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				callback.cancel();
			}
		});
		progress.show();
	}

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	public void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !inputEnabled || super.onInterceptTouchEvent(ev);
	}

	/** Keeps the callback so that a late answer is dropped once the screen is left (showProgress keeps its own). */
	public void registerCallback(NdCallbackListener callback) {
		callbacks.add(callback);
	}

	/**
	 * The host calls this when the screen is covered (pushFlag 1) or left (pushFlag 0). Leaving
	 * cancels the registered callbacks and hides the progress.
	 */
	public NdFrameInnerContent exit(int pushFlag) {
		if (pushFlag == 0) {
			for (int i = 0; i < callbacks.size(); i++) {
				((NdCallbackListener) callbacks.get(i)).cancel();
			}
			callbacks.clear();
			hideProgress();
		}
		return this;
	}
}
