// Stand-in for Play services' connection result (obfuscated name common.aux): an error code (0 is
// success) and an optional PendingIntent that resolves the error.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class aux extends com.google.android.gms.common.internal.safeparcel.aux {
    public static final Parcelable.Creator<aux> CREATOR = new Parcelable.Creator<aux>() {
        @Override
        public aux createFromParcel(Parcel in) {
            int code = in.readInt();
            return new aux(code, PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        @Override
        public aux[] newArray(int size) {
            return new aux[size];
        }
    };

    private final int code;
    private final PendingIntent resolution;

    public aux(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    /** True when the error carries a resolution to start. */
    public boolean do__2() {
        return code != 0 && resolution != null;
    }

    public int for_() {
        return code;
    }

    public boolean if_() {
        return code == 0;
    }

    public PendingIntent int_() {
        return resolution;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, out);
    }

    @Override
    public String toString() {
        return "ConnectionResult{code=" + code + ", resolution=" + resolution + "}";
    }
}
