/*
 * Shows the title, detail and amount of one recharge record. The list page hands the record over
 * through PageDataCenter under id 1002, in the "record" entry. Each time the page is successfully
 * shown it reads that entry, fills the three text views and removes the data so the entry is used
 * once.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.internal.request.Res.Id;
import com.nd.commplatform.internal.request.Res.Layout;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.text.DecimalFormat;

public class RechargeRecordDetailContent extends NdFrameInnerContent {
	protected TextView amountView;
	protected TextView detailView;
	protected TextView titleView;

	public RechargeRecordDetailContent(Context context) {
		super(context);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(Layout.recharge_record_detail, null);
	}

	@Override
	protected final void initTitleBar() {
		showTitleBar = true;
		showBackButton = true;
		title = getContext().getString(Text.recharge_record_detail_title);
		showRightButton = false;
		rightButtonText = null;
		rightButtonListener = null;
		showBottomBar = false;
		scrollable = true;
	}

	@Override
	protected final void initContentView(View view) {
		titleView = (TextView) view.findViewById(Id.record_title);
		detailView = (TextView) view.findViewById(Id.record_detail);
		amountView = (TextView) view.findViewById(Id.record_amount);
	}

	@Override
	protected final void onContentShow(boolean succeed, int error) {
		// On a failed show the views keep whatever text they already hold.
		if (succeed) {
			PageData data = PageDataCenter.getData(1002);
			// If no data is waiting under 1002, or it has no "record", the views are left
			// unchanged and nothing is removed.
			if (null != data) {
				NdReChargingRecord record = (NdReChargingRecord) data.get("record");
				if (null != record) {
					// The pattern always prints two decimals, so an amount of 12.5 shows as
					// "12.50" and 7 shows as "7.00".
					DecimalFormat amountFormat = new DecimalFormat("0.00");

					titleView.setText(record.getTitle());
					detailView.setText(record.getDetail());
					amountView.setText(amountFormat.format(record.getAmount()));

					// The data is removed only after a record was displayed.
					PageDataCenter.removeData(1002);
				}
			}
		}
	}
}
