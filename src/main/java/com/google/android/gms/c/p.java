/*
 * Parcelable holding a version, a ConnectionResult and a ResolveAccountResponse, which lpt3 reads
 * through do_ and if_. Writing goes through q.do_, and CREATOR is a q.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public class p extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<p> CREATOR = new q();

    final int do_;
    private final com.google.android.gms.common.ConnectionResult if_;
    private final com.google.android.gms.common.internal.ResolveAccountResponse for_;

    /**
     * Wraps a bare status code with no resolution and a null account response.
     */
    public p(int connectionResult) {
        this(new com.google.android.gms.common.ConnectionResult(connectionResult, null), null);
    }

    p(int version, com.google.android.gms.common.ConnectionResult connectionResult, com.google.android.gms.common.internal.ResolveAccountResponse resolveAccountResponse) {
        this.do_ = version;
        this.if_ = connectionResult;
        this.for_ = resolveAccountResponse;
    }

    /**
     * Public construction always uses version 1.
     */
    public p(com.google.android.gms.common.ConnectionResult connectionResult, com.google.android.gms.common.internal.ResolveAccountResponse resolveAccountResponse) {
        this(1, connectionResult, resolveAccountResponse);
    }

    public com.google.android.gms.common.ConnectionResult do_() {
        return if_;
    }

    public com.google.android.gms.common.internal.ResolveAccountResponse if_() {
        return for_;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        q.do_(this, dest, flags);
    }
}
