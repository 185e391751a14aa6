/*
 * Rebuilds an NdFeeInfoSubscribe from a Parcel by reading period and then times. Both are ints, so
 * swapped reads would exchange the two values without any error.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdFeeInfoSubscribe;

public class FeeInfoSubscribeCreator implements Parcelable.Creator
{

    public FeeInfoSubscribeCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        // The array has the requested size with every slot null, as the Parcelable.Creator
        // contract expects.
        return new NdFeeInfoSubscribe[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdFeeInfoSubscribe ndfeeinfosubscribe = new NdFeeInfoSubscribe();
        NdFeeInfoSubscribe.setPeriod(ndfeeinfosubscribe, parcel.readInt());
        NdFeeInfoSubscribe.setTimes(ndfeeinfosubscribe, parcel.readInt());
        return ndfeeinfosubscribe;
    }
}
