// Stand-in for Play services' safe-parcel reader (obfuscated name safeparcel.con): reads the layout
// that safeparcel.nul writes (object header and size, then id/size/data per field).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class con {

    /** Reads an object header; returns the position where the object's data ends. */
    public static int if_(Parcel in) {
        int header = do__2(in);
        if (do_(header) != nul.OBJECT) {
            throw new aux("Expected object header, got " + Integer.toHexString(header), in);
        }
        int size = in.readInt();
        int start = in.dataPosition();
        if (size < 0 || start + size > in.dataSize()) {
            throw new aux("Size read is invalid start=" + start + " end=" + (start + size), in);
        }
        return start + size;
    }

    /** Reads the header of the next field. */
    public static int do__2(Parcel in) {
        return in.readInt();
    }

    /** The field id in a header. */
    public static int do_(int header) {
        return header & 0xffff;
    }

    public static int int_(Parcel in, int header) {
        int size = in.readInt();
        if (size != 4) {
            throw new aux("Expected size 4 got " + size + " for field " + do_(header), in);
        }
        return in.readInt();
    }

    public static Bundle else_(Parcel in, int header) {
        int size = in.readInt();
        int start = in.dataPosition();
        if (size == nul.NULL) {
            return null;
        }
        Bundle value = in.readBundle();
        in.setDataPosition(start + size);
        return value;
    }

    public static <T> T do__4(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = in.readInt();
        int start = in.dataPosition();
        if (size == nul.NULL) {
            return null;
        }
        T value = creator.createFromParcel(in);
        in.setDataPosition(start + size);
        return value;
    }

    /** Skips a field. */
    public static void if__2(Parcel in, int header) {
        int size = in.readInt();
        if (size > 0) {
            in.setDataPosition(in.dataPosition() + size);
        }
    }

    public static class aux extends RuntimeException {
        public aux(String message, Parcel in) {
            super(message + " Parcel: pos=" + in.dataPosition() + " size=" + in.dataSize());
        }
    }
}
