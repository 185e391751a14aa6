/*
 * Holds a product on sale and flattens it into a Parcel: id, name, category id and description as
 * strings, then current and original price as doubles, then checksum and remark as strings, and
 * last the nested fee terms. Getters exist only for id, name, price and fee info; the other fields
 * are set through static setters and leave the object only through the Parcel.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.ProductInfoCreator;

/**
 * A product on sale: names, category, prices, checksum, remark and fee terms.
 */
public class NdProductInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ProductInfoCreator();

	private String productId;
	private String productName;
	private String cateId;
	private String description;
	private double price;
	private double originalPrice;
	private String checkSum;
	private String remark;
	/**
	 * Nested fee terms; when this is null, writeParcelable writes only a null marker and the rest
	 * of the entry still parcels.
	 */
	private NdFeeInfo feeInfo;

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public static void setCateId(NdProductInfo entry, String value) { entry.cateId = value; }
	public static void setDescription(NdProductInfo entry, String value) { entry.description = value; }
	public double getPrice() { return price; }
	public static void setPrice(NdProductInfo entry, double value) { entry.price = value; }
	public static void setOriginalPrice(NdProductInfo entry, double value) { entry.originalPrice = value; }
	public static void setCheckSum(NdProductInfo entry, String value) { entry.checkSum = value; }
	public static void setRemark(NdProductInfo entry, String value) { entry.remark = value; }
	public NdFeeInfo getFeeInfo() { return feeInfo; }
	public static void setFeeInfo(NdProductInfo entry, NdFeeInfo value) { entry.feeInfo = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order ProductInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeString(cateId);
		dest.writeString(description);
		dest.writeDouble(price);
		dest.writeDouble(originalPrice);
		dest.writeString(checkSum);
		dest.writeString(remark);
		// writeParcelable records the fee info's class name before its data, so the reader needs a
		// class loader that can find NdFeeInfo.
		dest.writeParcelable(feeInfo, flags);
	}
}
