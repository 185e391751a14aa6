/*
 * Rebuilds an NdPurchasedProductInfo from a Parcel by reading a product id, a product name, a
 * count and a nested NdProductAuthInfo.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdProductAuthInfo;
import com.nd.commplatform.entry.NdPurchasedProductInfo;

public class PurchasedProductInfoCreator implements Parcelable.Creator
{

    public PurchasedProductInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdPurchasedProductInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdPurchasedProductInfo ndpurchasedproductinfo = new NdPurchasedProductInfo();
        // Id and name are both strings, so only their order separates them, and the writer must
        // put the id first.
        NdPurchasedProductInfo.setProductId(ndpurchasedproductinfo, parcel.readString());
        NdPurchasedProductInfo.setProductName(ndpurchasedproductinfo, parcel.readString());
        NdPurchasedProductInfo.setCount(ndpurchasedproductinfo, parcel.readInt());
        // The auth info is unparcelled with NdProductAuthInfo's class loader and is null when the
        // sender wrote null.
        NdPurchasedProductInfo.setAuthInfo(ndpurchasedproductinfo, (NdProductAuthInfo)parcel.readParcelable(NdProductAuthInfo.class.getClassLoader()));
        return ndpurchasedproductinfo;
    }
}
