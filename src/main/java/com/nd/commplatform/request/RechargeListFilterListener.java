package com.nd.commplatform.request;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nd.commplatform.internal.request.Res.Text;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The filter button of the recharge list: all records, the last 7 days or the last 30 days. The
 * bounds are days as yyyyMMdd, both included; a changed filter loads the list again.
 */
class RechargeListFilterListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private static final int[] DAYS = { 0, 7, 30 };
	private final RechargeRecordListContent content;

	RechargeListFilterListener(RechargeRecordListContent content) {
		this.content = content;
	}

	public void onClick(View v) {
		String[] choices = { content.getContext().getString(Text.filter_all),
				content.getContext().getString(Text.filter_week),
				content.getContext().getString(Text.filter_month) };
		new AlertDialog.Builder(content.getContext()).setItems(choices, this).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		int start = -1;
		int end = -1;
		if (DAYS[which] > 0) {
			SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
			Calendar calendar = Calendar.getInstance();
			end = Integer.parseInt(day.format(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_MONTH, 1 - DAYS[which]);
			start = Integer.parseInt(day.format(calendar.getTime()));
		}
		content.setFilter(start, end);
		content.loader.load();
	}
}
