package com.nd.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shown in place of a list that has no rows.
 */
public class NdListBlankView extends TextView {

	public NdListBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTip(int textRes) {
		setText(textRes);
	}

	public void setTipColor(int color) {
		setTextColor(color);
	}
}
