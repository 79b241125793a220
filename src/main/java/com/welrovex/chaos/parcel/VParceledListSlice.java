/*
 * Sends a whole list of Parcelables as one value. writeToParcel hands the list to
 * Parcel.writeList, which tags each element with its type. CREATOR reads the elements into a fresh
 * ArrayList, and since it is raw, the element type the receiver gets rests only on what the sender
 * wrote.
 */
package com.welrovex.chaos.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of parcelables passed as one value.
 */
public class VParceledListSlice<T extends Parcelable> implements Parcelable {
    private final List<T> list;

    public VParceledListSlice(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Creator<VParceledListSlice> CREATOR = new Creator<VParceledListSlice>() {
        @Override
        public VParceledListSlice createFromParcel(Parcel source) {
            ArrayList list = new ArrayList();
            // The loader given here is the one used to find each element's class while reading.
            source.readList(list, VParceledListSlice.class.getClassLoader());
            return new VParceledListSlice(list);
        }

        @Override
        public VParceledListSlice[] newArray(int size) {
            return new VParceledListSlice[size];
        }
    };
}
