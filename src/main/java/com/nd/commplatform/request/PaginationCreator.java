package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdPagination;

public class PaginationCreator implements Parcelable.Creator
{

    public PaginationCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdPagination[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdPagination ndpagination = new NdPagination();
        // Page number is read before page size. Both are ints, so a swapped order would pass
        // unnoticed.
        NdPagination.setPageNo(ndpagination, parcel.readInt());
        NdPagination.setPageSize(ndpagination, parcel.readInt());
        return ndpagination;
    }
}
