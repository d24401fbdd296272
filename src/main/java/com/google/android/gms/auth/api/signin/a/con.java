/*
 * A parcelable holding a version code, an int code and an optional Bundle. writeToParcel delegates
 * to aux.do_, and CREATOR rebuilds objects with the same three fields.
 */
package com.google.android.gms.auth.api.signin.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class con extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<con> CREATOR = new aux();
    private int if_;
    private Bundle for_;
    /**
     * The version code is final, while the code and the Bundle are set only by the constructor.
     */
    final int do_;

    con(int versionCode, int code, Bundle extras) {
        this.do_ = versionCode;
        this.if_ = code;
        this.for_ = extras;
    }

    public int do_() {
        return this.if_;
    }

    public Bundle if_() {
        return this.for_;
    }

    public void writeToParcel(Parcel dest, int flags) {
        aux.do_(this, dest, flags);
    }
}
