/*
 * Holds a redeemed goods name and count with plain instance setters and getters, and flattens them
 * into a Parcel as a string then an int.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.RedeemGoodsInfoCreator;

/**
 * Goods redeemed: name and count.
 */
public class NdRedeemGoodsInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new RedeemGoodsInfoCreator();

	private String goodsName;
	/**
	 * The count is not checked; zero or negative values are stored and parcelled as given.
	 */
	private int count;

	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }

	public int describeContents() { return 0; }

	// Writes the fields in the order RedeemGoodsInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsName);
		dest.writeInt(count);
	}
}
