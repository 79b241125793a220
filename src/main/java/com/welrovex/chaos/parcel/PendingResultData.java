/*
 * Moves an ordered broadcast's result code, data, extras and abort flag between processes as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and the abort flag travels as an int.
 */
package com.welrovex.chaos.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result state of an ordered broadcast (BroadcastReceiver.PendingResult) passed between
 * processes.
 */
public class PendingResultData implements Parcelable {
    public int resultCode;
    public String resultData;
    public Bundle resultExtras;
    public boolean abortBroadcast;

    /**
     * Empty constructor for a sender that fills the public fields itself before writing.
     */
    public PendingResultData() {
    }

    protected PendingResultData(Parcel in) {
        resultCode = in.readInt();
        resultData = in.readString();
        // The Bundle is read with this class's loader, which is then used when the Bundle
        // unparcels the values inside it.
        resultExtras = in.readBundle(getClass().getClassLoader());
        // Any nonzero int reads as true, matching the 1 or 0 written below.
        abortBroadcast = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeString(resultData);
        dest.writeBundle(resultExtras);
        dest.writeInt(abortBroadcast ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PendingResultData> CREATOR = new Creator<PendingResultData>() {
        @Override
        public PendingResultData createFromParcel(Parcel source) {
            return new PendingResultData(source);
        }

        @Override
        public PendingResultData[] newArray(int size) {
            return new PendingResultData[size];
        }
    };
}
