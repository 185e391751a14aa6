/*
 * Rebuilds an NdMyBaseInfo from a Parcel by reading three strings: uin, nick name and checksum.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdMyBaseInfo;

public class MyBaseInfoCreator implements Parcelable.Creator
{

    public MyBaseInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdMyBaseInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdMyBaseInfo ndmybaseinfo = new NdMyBaseInfo();
        // All three values are strings, so only their order decides which value lands where, and
        // it must match the writer exactly.
        NdMyBaseInfo.setUin(ndmybaseinfo, parcel.readString());
        NdMyBaseInfo.setNickName(ndmybaseinfo, parcel.readString());
        NdMyBaseInfo.setCheckSum(ndmybaseinfo, parcel.readString());
        return ndmybaseinfo;
    }
}
