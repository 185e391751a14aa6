package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.PayResultInfoCreator;

/**
 * The outcome of a payment for one product.
 */
public class NdPayResultInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PayResultInfoCreator();

	public boolean success;
	public String orderId;
	public String productId;
	public String productName;
	public double price;
	public String description;


	public int describeContents() { return 0; }

	// Writes the fields in the order PayResultInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(success ? 1 : 0);
		dest.writeString(orderId);
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeDouble(price);
		dest.writeString(description);
	}
}
