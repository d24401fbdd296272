// Stand-in for Play services' resolve-account response, ResolveAccountResponse: the connection
// result and the account accessor. Only the result crosses a Parcel; an accessor is a live object and
// is not written.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public class ResolveAccountResponse extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new Parcelable.Creator<ResolveAccountResponse>() {
        @Override
        public ResolveAccountResponse createFromParcel(Parcel in) {
            return new ResolveAccountResponse(null, ConnectionResult.CREATOR.createFromParcel(in));
        }

        @Override
        public ResolveAccountResponse[] newArray(int size) {
            return new ResolveAccountResponse[size];
        }
    };

    private final IAccountAccessor accessor;
    private final ConnectionResult result;

    public ResolveAccountResponse(IAccountAccessor accessor, ConnectionResult result) {
        this.accessor = accessor;
        this.result = result;
    }

    public IAccountAccessor getAccountAccessor() {
        return accessor;
    }

    public ConnectionResult getConnectionResult() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only the result; Play services adds a safe-parcel header and the accessor.
        result.writeToParcel(out, flags);
    }
}
