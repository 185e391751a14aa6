/*
 * Rebuilds an NdVirtualPayResult from a Parcel by reading a success flag, an order id, an int
 * error code and a message.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdVirtualPayResult;

public class VirtualPayResultCreator implements Parcelable.Creator
{

    public VirtualPayResultCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdVirtualPayResult[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdVirtualPayResult ndvirtualpayresult = new NdVirtualPayResult();
        // Success is an int on the wire, and nonzero means true.
        NdVirtualPayResult.setSuccess(ndvirtualpayresult, parcel.readInt() != 0);
        NdVirtualPayResult.setOrderId(ndvirtualpayresult, parcel.readString());
        // The error code sits between the two strings, and its position must match the writer.
        NdVirtualPayResult.setErrorCode(ndvirtualpayresult, parcel.readInt());
        NdVirtualPayResult.setMessage(ndvirtualpayresult, parcel.readString());
        return ndvirtualpayresult;
    }
}
