package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.ReChargingRecordCreator;

/**
 * One recharge of the user's account: order, time, pay type and amount. The detail screen shows
 * the pay type as title and the order and time as detail.
 */
public class NdReChargingRecord implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ReChargingRecordCreator();

	private String orderId;
	private String time;
	private String payType;
	private double amount;

	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getPayType() { return payType; }
	public void setPayType(String payType) { this.payType = payType; }
	public double getAmount() { return amount; }
	public void setAmount(double amount) { this.amount = amount; }
	public String getTitle() { return payType; }
	public String getDetail() { return orderId + "\n" + time; }

	public int describeContents() { return 0; }

	// Writes the fields in the order ReChargingRecordCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(time);
		dest.writeString(payType);
		dest.writeDouble(amount);
	}
}
