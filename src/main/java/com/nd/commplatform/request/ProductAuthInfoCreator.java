/*
 * Rebuilds an NdProductAuthInfo from a Parcel by reading an int auth type, start and end times as
 * strings, and a validity flag.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdProductAuthInfo;

public class ProductAuthInfoCreator implements Parcelable.Creator
{

    public ProductAuthInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdProductAuthInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdProductAuthInfo ndproductauthinfo = new NdProductAuthInfo();
        NdProductAuthInfo.setAuthType(ndproductauthinfo, parcel.readInt());
        // Both times are kept as raw strings, and no parsing happens here.
        NdProductAuthInfo.setStartTime(ndproductauthinfo, parcel.readString());
        NdProductAuthInfo.setEndTime(ndproductauthinfo, parcel.readString());
        // Validity arrives as an int; any nonzero value sets it true.
        NdProductAuthInfo.setValid(ndproductauthinfo, parcel.readInt() != 0);
        return ndproductauthinfo;
    }
}
