// Stand-in for Play services' resolve-account response (obfuscated name common.internal.com2): the
// connection result and the account accessor. Only the result crosses a Parcel; an accessor is a
// live object and is not written.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.aux;

public class com2 extends com.google.android.gms.common.internal.safeparcel.aux {
    public static final Parcelable.Creator<com2> CREATOR = new Parcelable.Creator<com2>() {
        @Override
        public com2 createFromParcel(Parcel in) {
            return new com2(null, aux.CREATOR.createFromParcel(in));
        }

        @Override
        public com2[] newArray(int size) {
            return new com2[size];
        }
    };

    private final b_2 accessor;
    private final aux result;

    public com2(b_2 accessor, aux result) {
        this.accessor = accessor;
        this.result = result;
    }

    public b_2 do_() {
        return accessor;
    }

    public aux if_() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        result.writeToParcel(out, flags);
    }
}
