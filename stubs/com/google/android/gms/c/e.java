// Stand-in for the Parcel creator of c.d (obfuscated name c.e), in the safe-parcel layout that
// c.o and c.q use: field 1 the version, 2 the result code, 3 the intent.
package com.google.android.gms.c;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class e implements Parcelable.Creator<d> {

    static void do_(d result, Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, result.do_);
        SafeParcelWriter.writeInt(out, 2, result.if_());
        SafeParcelWriter.writeParcelable(out, 3, result.for_(), flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

    @Override
    public d createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        int resultCode = 0;
        Intent intent = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    intent = SafeParcelReader.createParcelable(in, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        if (in.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new d(version, resultCode, intent);
    }

    @Override
    public d[] newArray(int size) {
        return new d[size];
    }
}
