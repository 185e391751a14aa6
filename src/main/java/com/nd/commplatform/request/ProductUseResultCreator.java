/*
 * Rebuilds an NdProductUseResult from a Parcel by reading a success flag, a product id, a
 * remaining count and a nested NdProductAuthInfo.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdProductAuthInfo;
import com.nd.commplatform.entry.NdProductUseResult;

public class ProductUseResultCreator implements Parcelable.Creator
{

    public ProductUseResultCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdProductUseResult[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdProductUseResult ndproductuseresult = new NdProductUseResult();
        // Success is read as an int, and nonzero means true.
        NdProductUseResult.setSuccess(ndproductuseresult, parcel.readInt() != 0);
        NdProductUseResult.setProductId(ndproductuseresult, parcel.readString());
        NdProductUseResult.setRemainCount(ndproductuseresult, parcel.readInt());
        // The nested auth info must be the last item written, because it is read after all the
        // plain values; a null written comes back as null.
        NdProductUseResult.setAuthInfo(ndproductuseresult, (NdProductAuthInfo)parcel.readParcelable(NdProductAuthInfo.class.getClassLoader()));
        return ndproductuseresult;
    }
}
