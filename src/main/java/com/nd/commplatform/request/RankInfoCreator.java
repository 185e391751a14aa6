/*
 * Rebuilds an NdRankInfo from a Parcel by reading four strings: rank id, rank name, description
 * and unit.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdRankInfo;

public class RankInfoCreator implements Parcelable.Creator
{

    public RankInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdRankInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdRankInfo ndrankinfo = new NdRankInfo();
        // All four reads are strings, so a reordered writer would misplace the values without any
        // error.
        NdRankInfo.setRankId(ndrankinfo, parcel.readString());
        NdRankInfo.setRankName(ndrankinfo, parcel.readString());
        NdRankInfo.setDescription(ndrankinfo, parcel.readString());
        NdRankInfo.setUnit(ndrankinfo, parcel.readString());
        return ndrankinfo;
    }
}
