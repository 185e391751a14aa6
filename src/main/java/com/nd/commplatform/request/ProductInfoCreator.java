/*
 * Rebuilds an NdProductInfo from a Parcel. Id and name go through instance setters, the remaining
 * fields through static setters, and a nested NdFeeInfo is read last.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdFeeInfo;
import com.nd.commplatform.entry.NdProductInfo;

public class ProductInfoCreator implements Parcelable.Creator
{

    public ProductInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdProductInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdProductInfo ndproductinfo = new NdProductInfo();
        ndproductinfo.setProductId(parcel.readString());
        ndproductinfo.setProductName(parcel.readString());
        NdProductInfo.setCateId(ndproductinfo, parcel.readString());
        NdProductInfo.setDescription(ndproductinfo, parcel.readString());
        // Price and original price are two doubles in a row, so a reordered writer would swap them
        // silently.
        NdProductInfo.setPrice(ndproductinfo, parcel.readDouble());
        NdProductInfo.setOriginalPrice(ndproductinfo, parcel.readDouble());
        NdProductInfo.setCheckSum(ndproductinfo, parcel.readString());
        NdProductInfo.setRemark(ndproductinfo, parcel.readString());
        // The fee info is unparcelled with NdFeeInfo's class loader and carries its own nested
        // objects; null comes back if none was written.
        NdProductInfo.setFeeInfo(ndproductinfo, (NdFeeInfo)parcel.readParcelable(NdFeeInfo.class.getClassLoader()));
        return ndproductinfo;
    }
}
