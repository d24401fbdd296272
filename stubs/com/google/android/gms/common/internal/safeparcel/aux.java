// Stand-in for Play services' safe-parcel base class (obfuscated name safeparcel.aux): a Parcelable
// whose subclasses write their fields with safeparcel.nul and read them with safeparcel.con.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class aux implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
