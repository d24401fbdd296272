// Stand-in for Play services' safe-parcel writer, SafeParcelWriter. Layout written here and read
// by SafeParcelReader: an object is a header int (OBJECT), its byte size and its fields;
// a field is its id, its byte size (NULL for a null value) and its data, so a reader can skip ids it
// does not know.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SafeParcelWriter {
    static final int OBJECT = 0x4f45;
    static final int NULL = -1;

    /** Starts an object; returns the position to hand to finishObjectHeader once all fields are written. */
    public static int beginObjectHeader(Parcel out) {
        return begin(out, OBJECT);
    }

    /** Ends the object started at start by filling in its size. */
    public static void finishObjectHeader(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static void writeInt(Parcel out, int id, int value) {
        out.writeInt(id);
        out.writeInt(4);
        out.writeInt(value);
    }

    /** A null bundle is written as an empty field when writeNull is set, else left out. */
    public static void writeBundle(Parcel out, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                out.writeInt(id);
                out.writeInt(NULL);
            }
            return;
        }
        int start = begin(out, id);
        out.writeBundle(value);
        finishObjectHeader(out, start);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                out.writeInt(id);
                out.writeInt(NULL);
            }
            return;
        }
        int start = begin(out, id);
        value.writeToParcel(out, flags);
        finishObjectHeader(out, start);
    }

    private static int begin(Parcel out, int id) {
        out.writeInt(id);
        // The size gets its own int, not the header's high 16 bits as in Play services;
        // finishObjectHeader patches it at start - 4.
        out.writeInt(0);
        return out.dataPosition();
    }
}
