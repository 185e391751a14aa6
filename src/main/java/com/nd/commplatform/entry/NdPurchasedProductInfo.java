/*
 * Holds a bought product's id, name, count and authorization, and flattens them into a Parcel as
 * two strings, an int and a nested Parcelable. Fields are filled through static setters that take
 * the target entry first; productName and authInfo have no getters and leave the object only
 * through the Parcel.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.PurchasedProductInfoCreator;

/**
 * A product the user has bought.
 */
public class NdPurchasedProductInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PurchasedProductInfoCreator();

	private String productId;
	private String productName;
	private int count;
	private NdProductAuthInfo authInfo;

	public String getProductId() { return productId; }
	public static void setProductId(NdPurchasedProductInfo entry, String value) { entry.productId = value; }
	public static void setProductName(NdPurchasedProductInfo entry, String value) { entry.productName = value; }
	public int getCount() { return count; }
	public static void setCount(NdPurchasedProductInfo entry, int value) { entry.count = value; }
	public static void setAuthInfo(NdPurchasedProductInfo entry, NdProductAuthInfo value) { entry.authInfo = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order PurchasedProductInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeInt(count);
		// A null authInfo is allowed; writeParcelable then stores only a null marker.
		dest.writeParcelable(authInfo, flags);
	}
}
