/*
 * Rebuilds an NdFeeInfoConsumer from a Parcel by reading its type, then a counted array of values,
 * then a default index, in that fixed order.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdFeeInfoConsumer;

public class FeeInfoConsumerCreator implements Parcelable.Creator
{

    public FeeInfoConsumerCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdFeeInfoConsumer[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdFeeInfoConsumer ndfeeinfoconsumer = new NdFeeInfoConsumer();
        NdFeeInfoConsumer.setType(ndfeeinfoconsumer, parcel.readInt());
        // The count read here sizes the array that readStringArray fills next. For example, the
        // count 3 must be followed by a written array of three strings, because
        // Parcel.readStringArray rejects an array whose stored length differs.
        NdFeeInfoConsumer.setValues(ndfeeinfoconsumer, new String[parcel.readInt()]);
        parcel.readStringArray(NdFeeInfoConsumer.getValues(ndfeeinfoconsumer));
        NdFeeInfoConsumer.setDefaultIndex(ndfeeinfoconsumer, parcel.readInt());
        return ndfeeinfoconsumer;
    }
}
