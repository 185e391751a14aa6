/*
 * Rebuilds an NdRedeemGoodsInfo from a Parcel by reading a goods name and then an int count.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdRedeemGoodsInfo;

public class RedeemGoodsInfoCreator implements Parcelable.Creator
{

    public RedeemGoodsInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdRedeemGoodsInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdRedeemGoodsInfo ndredeemgoodsinfo = new NdRedeemGoodsInfo();
        ndredeemgoodsinfo.setGoodsName(parcel.readString());
        // The count follows the name, matching the writer's sequence.
        ndredeemgoodsinfo.setCount(parcel.readInt());
        return ndredeemgoodsinfo;
    }
}
