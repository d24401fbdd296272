// Stand-in for the Parcel creator of c.d (obfuscated name c.e), in the safe-parcel layout that
// c.o and c.q use: field 1 the version, 2 the result code, 3 the intent.
package com.google.android.gms.c;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.con;
import com.google.android.gms.common.internal.safeparcel.nul;

public class e implements Parcelable.Creator<d> {

    static void do_(d result, Parcel out, int flags) {
        int start = nul.do_(out);
        nul.do__4(out, 1, result.do_);
        nul.do__4(out, 2, result.if_());
        nul.do__8(out, 3, result.for_(), flags, false);
        nul.do__2(out, start);
    }

    @Override
    public d createFromParcel(Parcel in) {
        int end = con.if_(in);
        int version = 0;
        int resultCode = 0;
        Intent intent = null;
        while (in.dataPosition() < end) {
            int header = con.do__2(in);
            switch (con.do_(header)) {
                case 1:
                    version = con.int_(in, header);
                    break;
                case 2:
                    resultCode = con.int_(in, header);
                    break;
                case 3:
                    intent = con.do__4(in, header, Intent.CREATOR);
                    break;
                default:
                    con.if__2(in, header);
            }
        }
        if (in.dataPosition() != end) {
            throw new con.aux("Overread allowed size end=" + end, in);
        }
        return new d(version, resultCode, intent);
    }

    @Override
    public d[] newArray(int size) {
        return new d[size];
    }
}
