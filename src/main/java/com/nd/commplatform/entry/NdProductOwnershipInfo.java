/*
 * Holds whether the user owns a product, the owned and used counts, an expiry time string and the
 * nested authorization, and flattens them into a Parcel in field order. The owned flag goes out as
 * int 1 or 0 and the authorization as a nested Parcelable, so a reader must take them in the same
 * sequence.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.ProductOwnershipInfoCreator;

/**
 * Whether the user owns a product, how many, how many are used, and until when.
 */
public class NdProductOwnershipInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ProductOwnershipInfoCreator();

	private String productId;
	private boolean owned;
	private int count;
	/**
	 * usedCount is kept apart from count and is never checked against it, so remaining uses are
	 * not derived; count 5 and usedCount 2 are simply stored as 5 and 2.
	 */
	private int usedCount;
	private String expireTime;
	private NdProductAuthInfo authInfo;

	public String getProductId() { return productId; }
	public static void setProductId(NdProductOwnershipInfo entry, String value) { entry.productId = value; }
	public boolean isOwned() { return owned; }
	public static void setOwned(NdProductOwnershipInfo entry, boolean value) { entry.owned = value; }
	public static void setCount(NdProductOwnershipInfo entry, int value) { entry.count = value; }
	public static void setUsedCount(NdProductOwnershipInfo entry, int value) { entry.usedCount = value; }
	public static void setExpireTime(NdProductOwnershipInfo entry, String value) { entry.expireTime = value; }
	public NdProductAuthInfo getAuthInfo() { return authInfo; }
	public static void setAuthInfo(NdProductOwnershipInfo entry, NdProductAuthInfo value) { entry.authInfo = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order ProductOwnershipInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeInt(owned ? 1 : 0);
		dest.writeInt(count);
		dest.writeInt(usedCount);
		dest.writeString(expireTime);
		dest.writeParcelable(authInfo, flags);
	}
}
