// Stand-in for Play services' safe-parcel base class, AbstractSafeParcelable: a Parcelable whose
// subclasses write their fields with SafeParcelWriter and read them with SafeParcelReader.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
