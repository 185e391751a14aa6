/*
 * Rebuilds an NdUserRankInfo from a Parcel by reading seven strings: uin, nick name, rank, score,
 * update time, checksum and display text.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdUserRankInfo;

public class UserRankInfoCreator implements Parcelable.Creator
{

    public UserRankInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdUserRankInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdUserRankInfo nduserrankinfo = new NdUserRankInfo();
        // Every field, rank and score included, travels as a string, so nothing but the order
        // keeps the values in place.
        NdUserRankInfo.setUin(nduserrankinfo, parcel.readString());
        NdUserRankInfo.setNickName(nduserrankinfo, parcel.readString());
        NdUserRankInfo.setRank(nduserrankinfo, parcel.readString());
        NdUserRankInfo.setScore(nduserrankinfo, parcel.readString());
        NdUserRankInfo.setUpdateTime(nduserrankinfo, parcel.readString());
        NdUserRankInfo.setCheckSum(nduserrankinfo, parcel.readString());
        // Display text is read last, and the writer must put it last too.
        NdUserRankInfo.setDisplayText(nduserrankinfo, parcel.readString());
        return nduserrankinfo;
    }
}
