package com.google.android.gms.appset;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the app set service's reply (the library's zzc): the app set id and its scope. */
public class zzc implements Parcelable {
    public final String a;
    public final int b;

    public zzc(String id, int scope) {
        this.a = id;
        this.b = scope;
    }

    public static final Parcelable.Creator<zzc> CREATOR = new Parcelable.Creator<zzc>() {
        @Override
        public zzc createFromParcel(Parcel in) {
            return new zzc(in.readString(), in.readInt());
        }

        @Override
        public zzc[] newArray(int size) {
            return new zzc[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes a bare string then an int; the library uses the safe-parcel format with field
        // headers, so the two layouts differ.
        out.writeString(a);
        out.writeInt(b);
    }
}
