/*
 * Lays out one horizontal row of three TextViews, made once in the constructor and filled by
 * setTexts.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the recharge record list: time, pay type and amount.
 */
public class NdRechargeListItem extends LinearLayout {
	private final TextView timeView;
	private final TextView payTypeView;
	private final TextView amountView;

	public NdRechargeListItem(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setPadding(10, 12, 10, 12);
		// Weights 2:1:1 at zero width split the row half, quarter, quarter. For example, 320
		// pixels inside the padding give 160, 80 and 80.
		timeView = addText(context, 2, Gravity.LEFT);
		payTypeView = addText(context, 1, Gravity.CENTER);
		amountView = addText(context, 1, Gravity.RIGHT);
	}

	private TextView addText(Context context, float weight, int gravity) {
		TextView view = new TextView(context);
		view.setGravity(gravity);
		// Zero width leaves each column's share to its weight alone.
		addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return view;
	}

	public void setTexts(String time, String payType, String amount) {
		timeView.setText(time);
		payTypeView.setText(payType);
		amountView.setText(amount);
	}
}
