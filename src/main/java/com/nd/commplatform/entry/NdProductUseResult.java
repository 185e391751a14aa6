/*
 * Holds the outcome of using a product: a success flag, the product id, the remaining count and
 * the product's authorization after use, flattened into a Parcel in that order. Success goes out
 * as int 1 or 0, and the authorization as a nested Parcelable that may be null.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.ProductUseResultCreator;

/**
 * The outcome of using a product and how many remain.
 */
public class NdProductUseResult implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ProductUseResultCreator();

	private boolean success;
	private String productId;
	/**
	 * Remaining count as reported; it is set only through setRemainCount and is not computed here.
	 */
	private int remainCount;
	private NdProductAuthInfo authInfo;

	public boolean isSuccess() { return success; }
	public static void setSuccess(NdProductUseResult entry, boolean value) { entry.success = value; }
	public static void setProductId(NdProductUseResult entry, String value) { entry.productId = value; }
	public int getRemainCount() { return remainCount; }
	public static void setRemainCount(NdProductUseResult entry, int value) { entry.remainCount = value; }
	public static void setAuthInfo(NdProductUseResult entry, NdProductAuthInfo value) { entry.authInfo = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order ProductUseResultCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(success ? 1 : 0);
		dest.writeString(productId);
		dest.writeInt(remainCount);
		dest.writeParcelable(authInfo, flags);
	}
}
