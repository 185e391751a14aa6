package com.nd.commplatform.request;

import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.widget.NdRechargeListItem;

import java.text.DecimalFormat;

/**
 * Writes a record into a list row, the amount with two decimals as the detail screen shows it.
 */
public class RechargeRecordRenderer {
	private final DecimalFormat amountFormat = new DecimalFormat("0.00");

	public void render(NdRechargeListItem item, NdReChargingRecord record) {
		item.setTexts(record.getTime(), record.getPayType(), amountFormat.format(record.getAmount()));
	}
}
