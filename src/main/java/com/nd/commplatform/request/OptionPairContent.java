/*
 * Shows a page with two option buttons under a title bar that has a back button, no right button
 * and no bottom bar. Both buttons share one OptionButtonClickListener, which is built with this
 * content, so all clicks go to a single handler. Showing the page does nothing more.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.commplatform.internal.request.Res.Id;
import com.nd.commplatform.internal.request.Res.Layout;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameInnerContent;

public class OptionPairContent extends NdFrameInnerContent {
	protected View firstButton;
	protected View secondButton;

	public OptionPairContent(Context context) {
		super(context);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(Layout.option_pair, null);
	}

	@Override
	protected final void initTitleBar() {
		showTitleBar = true;
		showBackButton = true;
		title = getContext().getString(Text.option_pair_title);
		showRightButton = false;
		rightButtonText = null;
		rightButtonListener = null;
		showBottomBar = false;
		scrollable = true;
	}

	@Override
	protected final void initContentView(View view) {
		// One listener instance is built with this content and serves both buttons, so it is the
		// one place that handles either click.
		OptionButtonClickListener listener = new OptionButtonClickListener(this);

		 firstButton = view.findViewById(Id.first_button);
		 firstButton.setOnClickListener(listener);

		 secondButton = view.findViewById(Id.second_button);
		 secondButton.setOnClickListener(listener);
	}

	/**
	 * Nothing is loaded on show, so this page reads no PageDataCenter data.
	 */
	@Override
	protected final void onContentShow(boolean succeed, int error) {
	}
}
