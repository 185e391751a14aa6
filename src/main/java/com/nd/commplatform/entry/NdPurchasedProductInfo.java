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
	public static void setProductId(NdPurchasedProductInfo o, String v) { o.productId = v; }
	public static void setProductName(NdPurchasedProductInfo o, String v) { o.productName = v; }
	public int getCount() { return count; }
	public static void setCount(NdPurchasedProductInfo o, int v) { o.count = v; }
	public static void setAuthInfo(NdPurchasedProductInfo o, NdProductAuthInfo v) { o.authInfo = v; }

	public int describeContents() { return 0; }

	// Writes the fields in the order PurchasedProductInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeInt(count);
		dest.writeParcelable(authInfo, flags);
	}
}
