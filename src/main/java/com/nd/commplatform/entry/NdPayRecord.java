/*
 * Holds one purchase record and flattens it into a Parcel: four strings, then the count as an int
 * and the unit price as a double. Only orderId and price have getters, so payTime, productName,
 * productId and count leave the object only through the Parcel.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.PayRecordCreator;

/**
 * One purchase: order, time, product, count and unit price.
 */
public class NdPayRecord implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PayRecordCreator();

	private String orderId;
	private String payTime;
	private String productName;
	private String productId;
	private int count;
	private double price;

	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public void setPayTime(String payTime) { this.payTime = payTime; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductId(String productId) { this.productId = productId; }
	public void setCount(int count) { this.count = count; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }

	public int describeContents() { return 0; }

	// Writes the fields in the order PayRecordCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(payTime);
		dest.writeString(productName);
		dest.writeString(productId);
		// The count is written before the price, so a reader must call readInt and then
		// readDouble; swapping them would misread every byte that follows.
		dest.writeInt(count);
		dest.writeDouble(price);
	}
}
