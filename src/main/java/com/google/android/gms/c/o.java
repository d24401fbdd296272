/*
 * Reads and writes n as a SafeParcel made of an object header, field 1 holding the version int,
 * and field 2 holding the prn result. do_ writes these fields, and do__2 reads them in any order
 * and skips unknown ids, so a parcel with extra fields still loads.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public class o implements Parcelable.Creator {

    public o() {}

    static void do_(n resultWrapper, Parcel out, int flags) {
        // beginObjectHeader returns the header position that finishObjectHeader needs in order to
        // fill in the object's total length.
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(out);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(out, 1, resultWrapper.do_);
        // The final false means a null result writes no field at all, so reading leaves it null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(out, 2, resultWrapper.do_(), flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(out, start);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return do__2(in);
    }

    public n do__2(Parcel in) {
        // A missing field keeps its default here, version 0 or a null result.
        int version = 0;
        com.google.android.gms.common.internal.prn result;
        // length is the end position of this object's data in the parcel, not a byte count.
        int length = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(in);

        result = null;
        while (in.dataPosition() < length) {
            int next = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(in);
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(next)) {
                case 1:
                    version = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(in, next);
                    break;
                case 2:
                    result = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(in, next,
                            com.google.android.gms.common.internal.prn.CREATOR);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(in, next);
            }
        }

        // Stopping anywhere other than exactly at the end means a field was read past the object,
        // so parsing fails.
        if (in.dataPosition() != length) {
            throw new com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException("Overread allowed size end=" + length, in);
        } else {
            return new n(version, result);
        }
    }

    public n[] do__3(int size) {
        return new n[size];
    }

    @Override
    public Object[] newArray(int size) {
        return do__3(size);
    }
}
