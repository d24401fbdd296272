// Stand-in for Play services' safe-parcel reader, SafeParcelReader: reads the layout that
// SafeParcelWriter writes (object header and size, then id/size/data per field).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SafeParcelReader {

    /** Reads an object header; returns the position where the object's data ends. */
    public static int validateObjectHeader(Parcel in) {
        // Sizes are a separate int here (null is -1); Play services packs small sizes into the
        // header's high 16 bits, null as 0.
        int header = readHeader(in);
        if (getFieldId(header) != SafeParcelWriter.OBJECT) {
            throw new ParseException("Expected object header, got " + Integer.toHexString(header), in);
        }
        int size = in.readInt();
        int start = in.dataPosition();
        if (size < 0 || start + size > in.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + (start + size), in);
        }
        return start + size;
    }

    /** Reads the header of the next field. */
    public static int readHeader(Parcel in) {
        return in.readInt();
    }

    /** The field id in a header. */
    public static int getFieldId(int header) {
        return header & 0xffff;
    }

    public static int readInt(Parcel in, int header) {
        int size = in.readInt();
        if (size != 4) {
            throw new ParseException("Expected size 4 got " + size + " for field " + getFieldId(header), in);
        }
        return in.readInt();
    }

    public static Bundle createBundle(Parcel in, int header) {
        int size = in.readInt();
        int start = in.dataPosition();
        if (size == SafeParcelWriter.NULL) {
            return null;
        }
        Bundle value = in.readBundle();
        in.setDataPosition(start + size);
        return value;
    }

    public static <T> T createParcelable(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = in.readInt();
        int start = in.dataPosition();
        if (size == SafeParcelWriter.NULL) {
            return null;
        }
        T value = creator.createFromParcel(in);
        in.setDataPosition(start + size);
        return value;
    }

    /** Skips a field. */
    public static void skipUnknownField(Parcel in, int header) {
        int size = in.readInt();
        if (size > 0) {
            in.setDataPosition(in.dataPosition() + size);
        }
    }

    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel in) {
            super(message + " Parcel: pos=" + in.dataPosition() + " size=" + in.dataSize());
        }
    }
}
