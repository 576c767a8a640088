package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for com.google.android.gms.common.api.Status: a status code read from a service reply. */
public class Status implements Parcelable {
    /** Status code (0 or below: success). */
    public final int a;

    public Status(int statusCode) {
        this.a = statusCode;
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the code is written; the library also parcels the message, pending intent and
        // connection result.
        out.writeInt(a);
    }
}
