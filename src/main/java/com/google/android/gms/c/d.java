/*
 * A parcelable Result carrying an int result code, an optional Intent and a version. getStatus
 * reports success only for code 0, and parcel writing is delegated to e.
 */
package com.google.android.gms.c;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public class d extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
        implements com.google.android.gms.common.api.Result {
    public static final Parcelable.Creator<d> CREATOR = new e();
    final int do_;
    private Intent for_;
    private int if_;

    public d() {
        // Defaults to result code 0, which maps to Status.RESULT_SUCCESS.
        this(0, null);
    }

    /**
     * The version is fixed at 2 by the public constructors; only package code can pass another
     * value.
     */
    d(int version, int resultCode, Intent intent) {
        this.do_ = version;
        this.if_ = resultCode;
        this.for_ = intent;
    }

    public d(int resultCode, Intent intent) {
        this(2, resultCode, intent);
    }

    public Status getStatus() {
        // Any nonzero code, such as 1 or -1, yields Status.new_ instead of success.
        return this.if_ == 0 ? Status.RESULT_SUCCESS : Status.new_;
    }

    public Intent for_() {
        return this.for_;
    }

    public int if_() {
        return this.if_;
    }

    /**
     * Writing is handed to e.do_, the same class whose instance serves as CREATOR.
     */
    public void writeToParcel(Parcel parcel, int i) {
        e.do_(this, parcel, i);
    }
}
