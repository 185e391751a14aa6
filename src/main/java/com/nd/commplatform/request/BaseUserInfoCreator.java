/*
 * Rebuilds an NdBaseUserInfo from a Parcel for the Parcelable machinery. createFromParcel fills a
 * new instance through its static setters, and newArray supplies typed arrays.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdBaseUserInfo;

public class BaseUserInfoCreator implements Parcelable.Creator
{

    public BaseUserInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        // The new array's i slots are all null, and each is filled in later.
        return new NdBaseUserInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdBaseUserInfo ndbaseuserinfo = new NdBaseUserInfo();
        // Three strings in fixed order: uin, nick name, checksum.
        NdBaseUserInfo.setUin(ndbaseuserinfo, parcel.readString());
        NdBaseUserInfo.setNickName(ndbaseuserinfo, parcel.readString());
        NdBaseUserInfo.setCheckSum(ndbaseuserinfo, parcel.readString());
        return ndbaseuserinfo;
    }
}
