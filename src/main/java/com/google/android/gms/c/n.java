/*
 * Parcelable holder of a version number and a prn result. Writing goes through o.do_, and reading
 * goes through CREATOR, which is an o.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public class n extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<n> CREATOR = new o();

    final int do_;
    final com.google.android.gms.common.internal.prn if_;

    n(int version, com.google.android.gms.common.internal.prn result) {
        this.do_ = version;
        this.if_ = result;
    }

    /**
     * Public construction always stamps version 1.
     */
    public n(com.google.android.gms.common.internal.prn result) {
        this(1, result);
    }

    public com.google.android.gms.common.internal.prn do_() {
        return if_;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        o.do_(this, out, flags);
    }

}
