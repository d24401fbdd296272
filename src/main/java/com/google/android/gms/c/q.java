/*
 * Converts p objects to and from the safe-parcel format. do_ writes an int and two parcelables
 * inside an object header, and do__2 reads them back by field id into a new p. The field ids
 * written in do_ must match the ids read in do__2. createFromParcel and newArray are the
 * Parcelable.Creator entry points and pass straight to do__2 and do__3.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class q implements Parcelable.Creator {
    
    static void do_(p obj, Parcel out, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, obj.do_);
        SafeParcelWriter.writeParcelable(out, 2, obj.do_(), flags, false);
        SafeParcelWriter.writeParcelable(out, 3, obj.if_(), flags, false);
        // Fills in the header opened above with the object's size, which validateObjectHeader in
        // do__2 turns into the end position.
        SafeParcelWriter.finishObjectHeader(out, headerPosition);
    }
    
    @Override
    public Object createFromParcel(Parcel in) {
        return do__2(in);
    }
    
    public p do__2(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        ConnectionResult status = null;
        ResolveAccountResponse response = null;
        // Fields missing from the parcel keep their defaults (0 or null), so a p can be built from
        // a partial parcel.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            // Field ids: 1 = version, 2 = status, 3 = response
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    status = SafeParcelReader.createParcelable(in, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    response = SafeParcelReader.createParcelable(in, header, ResolveAccountResponse.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    continue;
            }
        }
        // If a field read runs past end, the position ends up beyond it, and this throws instead
        // of returning a p.
        if (in.dataPosition() == end) return new p(version, status, response);
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, in);
    }
    
    public p[] do__3(int n) {
        return new p[n];
    }
    
    @Override
    public Object[] newArray(int n) {
        return do__3(n);
    }
}
