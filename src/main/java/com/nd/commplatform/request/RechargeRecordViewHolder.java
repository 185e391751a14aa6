/*
 * Holds one recharge row: bind writes a record through the shared renderer, and recycle blanks the
 * row's three texts.
 */
package com.nd.commplatform.request;

import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.widget.NdRechargeListItem;

public class RechargeRecordViewHolder extends ListItemHolder {
	private final NdRechargeListItem item;
	private final RechargeRecordRenderer renderer;

	public RechargeRecordViewHolder(NdRechargeListItem item, RechargeRecordRenderer renderer) {
		super(item);
		this.item = item;
		this.renderer = renderer;
	}

	/**
	 * Writes the time, the pay type and the amount with two decimals, e.g. "12.50".
	 */
	public void bind(NdReChargingRecord record) {
		renderer.render(item, record);
	}

	/** Clears the row before it shows another record. */
	public void recycle() {
		item.setTexts(null, null, null);
	}
}
