/*
 * Rebuilds an NdMyUserInfoDetail from a Parcel whose only content is one nested NdUserInfo.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdMyUserInfoDetail;
import com.nd.commplatform.entry.NdUserInfo;

public class MyUserInfoDetailCreator implements Parcelable.Creator
{

    public MyUserInfoDetailCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdMyUserInfoDetail[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdMyUserInfoDetail ndmyuserinfodetail = new NdMyUserInfoDetail();
        // The user info is unparcelled through NdUserInfo's own creator, found with that class's
        // loader; a null written by the sender stays null.
        NdMyUserInfoDetail.setUserInfo(ndmyuserinfodetail, (NdUserInfo)parcel.readParcelable(NdUserInfo.class.getClassLoader()));
        return ndmyuserinfodetail;
    }
}
