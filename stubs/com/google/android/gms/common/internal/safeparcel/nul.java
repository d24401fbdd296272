// Stand-in for Play services' safe-parcel writer (obfuscated name safeparcel.nul). Layout written
// here and read by safeparcel.con: an object is a header int (OBJECT), its byte size and its fields;
// a field is its id, its byte size (NULL for a null value) and its data, so a reader can skip ids it
// does not know.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class nul {
    static final int OBJECT = 0x4f45;
    static final int NULL = -1;

    /** Starts an object; returns the position to hand to do__2 once all fields are written. */
    public static int do_(Parcel out) {
        return begin(out, OBJECT);
    }

    /** Ends the object started at start by filling in its size. */
    public static void do__2(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static void do__4(Parcel out, int id, int value) {
        out.writeInt(id);
        out.writeInt(4);
        out.writeInt(value);
    }

    /** A null bundle is written as an empty field when writeNull is set, else left out. */
    public static void do__6(Parcel out, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                out.writeInt(id);
                out.writeInt(NULL);
            }
            return;
        }
        int start = begin(out, id);
        out.writeBundle(value);
        do__2(out, start);
    }

    public static void do__8(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                out.writeInt(id);
                out.writeInt(NULL);
            }
            return;
        }
        int start = begin(out, id);
        value.writeToParcel(out, flags);
        do__2(out, start);
    }

    private static int begin(Parcel out, int id) {
        out.writeInt(id);
        out.writeInt(0);
        return out.dataPosition();
    }
}
