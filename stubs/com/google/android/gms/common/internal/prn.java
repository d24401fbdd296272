// Stand-in for the Play services result parcelable that c.n wraps (obfuscated name
// common.internal.prn); the code reads no field of it, so it carries none.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class prn extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<prn> CREATOR = new Parcelable.Creator<prn>() {
        @Override
        public prn createFromParcel(Parcel in) {
            return new prn();
        }

        @Override
        public prn[] newArray(int size) {
            return new prn[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
