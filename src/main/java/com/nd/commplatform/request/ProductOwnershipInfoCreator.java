/*
 * Rebuilds an NdProductOwnershipInfo from a Parcel by reading a product id, an owned flag, count
 * and used count, an expire time string and a nested NdProductAuthInfo.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdProductAuthInfo;
import com.nd.commplatform.entry.NdProductOwnershipInfo;

public class ProductOwnershipInfoCreator implements Parcelable.Creator
{

    public ProductOwnershipInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdProductOwnershipInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdProductOwnershipInfo ndproductownershipinfo = new NdProductOwnershipInfo();
        NdProductOwnershipInfo.setProductId(ndproductownershipinfo, parcel.readString());
        // Ownership is an int on the wire; any nonzero value means owned.
        NdProductOwnershipInfo.setOwned(ndproductownershipinfo, parcel.readInt() != 0);
        // Count and used count are consecutive ints, so swapped reads would pass unnoticed and
        // exchange the two numbers.
        NdProductOwnershipInfo.setCount(ndproductownershipinfo, parcel.readInt());
        NdProductOwnershipInfo.setUsedCount(ndproductownershipinfo, parcel.readInt());
        NdProductOwnershipInfo.setExpireTime(ndproductownershipinfo, parcel.readString());
        // The auth info is read last with its class's loader, and a null written by the sender
        // stays null.
        NdProductOwnershipInfo.setAuthInfo(ndproductownershipinfo, (NdProductAuthInfo)parcel.readParcelable(NdProductAuthInfo.class.getClassLoader()));
        return ndproductownershipinfo;
    }
}
