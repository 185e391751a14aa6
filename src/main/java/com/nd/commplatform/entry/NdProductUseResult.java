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
	private int remainCount;
	private NdProductAuthInfo authInfo;

	public boolean isSuccess() { return success; }
	public static void setSuccess(NdProductUseResult o, boolean v) { o.success = v; }
	public static void setProductId(NdProductUseResult o, String v) { o.productId = v; }
	public int getRemainCount() { return remainCount; }
	public static void setRemainCount(NdProductUseResult o, int v) { o.remainCount = v; }
	public static void setAuthInfo(NdProductUseResult o, NdProductAuthInfo v) { o.authInfo = v; }

	public int describeContents() { return 0; }

	// Writes the fields in the order ProductUseResultCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(success ? 1 : 0);
		dest.writeString(productId);
		dest.writeInt(remainCount);
		dest.writeParcelable(authInfo, flags);
	}
}
