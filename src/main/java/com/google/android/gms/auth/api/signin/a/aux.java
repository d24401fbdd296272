/*
 * Writes and reads con objects in the SafeParcel format. Field 1 is the version code, field 2 the
 * int code and field 3 the Bundle. Reading walks the fields by id, skips ids it does not know, and
 * leaves absent fields at 0, 0 and null. It fails if reading runs past the object's end.
 */
package com.google.android.gms.auth.api.signin.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class aux implements Parcelable.Creator {
    static void do_(con signInState, Parcel dest, int flags) {
        // The returned position marks the header that finishObjectHeader later fills with the
        // object's length. Writing must end with that call.
        int pos = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(dest);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(dest, 1, signInState.do_);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(dest, 2, signInState.do_());
        // Passing false means a null Bundle is left out rather than written. The reader then keeps
        // extras at null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBundle(dest, 3, signInState.if_(), false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(dest, pos);
    }

    public Object createFromParcel(Parcel in) {
        return do__2(in);
    }

    public con do__2(Parcel in) {
        int code = 0;
        // The returned value is the absolute parcel offset where this object ends, not its length.
        // The loop compares dataPosition against it.
        int size = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(in);
        Bundle extras = null;
        int versionCode = 0;
        // Read fields by id until the end of the parcelable's data.
        while (in.dataPosition() < size) {
            int pos = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(in);
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(pos)) {
                case 1:
                    versionCode = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(in, pos);
                    break;
                case 2:
                    code = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(in, pos);
                    break;
                case 3:
                    extras = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createBundle(in, pos);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(in, pos);
                    break;
            }
        }
        // Landing exactly on the end offset is the only success. Having gone past it means a field
        // read beyond the object's bounds.
        if (in.dataPosition() == size) {
            return new con(versionCode, code, extras);
        }
        StringBuilder stringBuilder = new StringBuilder(37);
        stringBuilder.append("Overread allowed size end=").append(size);
        throw new com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException(stringBuilder.toString(), in);
    }

    /**
     * Backs newArray, which gives typed arrays of nulls with the requested length.
     */
    public con[] do__3(int size) {
        return new con[size];
    }

    public Object[] newArray(int size) {
        return do__3(size);
    }
}
