package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.con;
import com.google.android.gms.common.internal.safeparcel.nul;

/**
 * Parcelable creator for p that reads fields by id, so a writer and a reader can add or drop
 * fields without breaking each other.
 */
public class q implements Parcelable.Creator {
    
    /**
     * Writes p as a header-prefixed block; field ids 1 to 3 must match the cases read in do__2.
     */
    static void do_(p obj, Parcel out, int flags) {
        int headerPosition = nul.do_(out);
        nul.do__4(out, 1, obj.do_);
        nul.do__8(out, 2, obj.do_(), flags, false);
        nul.do__8(out, 3, obj.if_(), flags, false);
        // Back-fills the block size at headerPosition, so this must run after every field is
        // written.
        nul.do__2(out, headerPosition);
    }
    
    @Override
    public Object createFromParcel(Parcel in) {
        return do__2(in);
    }
    
    public p do__2(Parcel in) {
        int end = con.if_(in);
        int version = 0;
        ConnectionResult status = null;
        ResolveAccountResponse response = null;
        while (in.dataPosition() < end) {
            int header = con.do__2(in);
            // Field ids: 1 = version, 2 = status, 3 = response
            switch (con.do_(header)) {
                case 1:
                    version = con.int_(in, header);
                    break;
                case 2:
                    status = con.do__4(in, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    response = con.do__4(in, header, ResolveAccountResponse.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped by their header length, so data with extra
                    // fields still parses.
                    con.if__2(in, header);
                    continue;
            }
        }
        // Ending anywhere but exactly at end means a field ran past the block, which is treated as
        // corrupt.
        if (in.dataPosition() == end) return new p(version, status, response);
        throw new con.aux("Overread allowed size end=" + end, in);
    }
    
    public p[] do__3(int n) {
        return new p[n];
    }
    
    @Override
    public Object[] newArray(int n) {
        return do__3(n);
    }
}
