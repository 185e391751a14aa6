/*
 * Rebuilds an NdFriendUserInfo from a Parcel by setting its public fields directly: a nested base
 * user info, then remark, signature and point.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdBaseUserInfo;
import com.nd.commplatform.entry.NdFriendUserInfo;

public class FriendUserInfoCreator implements Parcelable.Creator
{

    public FriendUserInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdFriendUserInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdFriendUserInfo ndfrienduserinfo = new NdFriendUserInfo();
        // The nested base info is loaded with NdFriendUserInfo's class loader. The reads after it
        // line up only if this read consumes exactly what the writer wrote.
        ndfrienduserinfo.baseInfo = (NdBaseUserInfo)parcel.readParcelable(NdFriendUserInfo.class.getClassLoader());
        ndfrienduserinfo.remark = parcel.readString();
        ndfrienduserinfo.signature = parcel.readString();
        ndfrienduserinfo.point = parcel.readInt();
        return ndfrienduserinfo;
    }
}
