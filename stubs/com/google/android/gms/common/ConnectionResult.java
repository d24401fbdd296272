// Stand-in for Play services' connection result, ConnectionResult: an error code (0 is success) and an
// optional PendingIntent that resolves the error.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionResult extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final int CANCELED = 13;
    public static final int SERVICE_UPDATING = 18;

    public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel in) {
            int code = in.readInt();
            return new ConnectionResult(code, PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };

    private final int code;
    private final PendingIntent resolution;

    public ConnectionResult(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    /** True when the error carries a resolution to start. */
    public boolean hasResolution() {
        return code != 0 && resolution != null;
    }

    public int getErrorCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    /**
     * Writes the bare code and the PendingIntent, not the safe-parcel header and versioned fields
     * that Play services' ConnectionResult writes, so only this CREATOR can read the parcel back.
     */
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
