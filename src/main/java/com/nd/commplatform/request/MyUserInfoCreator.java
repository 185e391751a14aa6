/*
 * Rebuilds an NdMyUserInfo from a Parcel whose only content is one nested NdMyBaseInfo.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdMyBaseInfo;
import com.nd.commplatform.entry.NdMyUserInfo;

public class MyUserInfoCreator implements Parcelable.Creator
{

    public MyUserInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdMyUserInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdMyUserInfo ndmyuserinfo = new NdMyUserInfo();
        // The nested object is unparcelled with NdMyBaseInfo's class loader and comes back null if
        // null was written.
        NdMyUserInfo.setBaseInfo(ndmyuserinfo, (NdMyBaseInfo)parcel.readParcelable(NdMyBaseInfo.class.getClassLoader()));
        return ndmyuserinfo;
    }
}
