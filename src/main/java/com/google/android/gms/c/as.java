/*
 * Holds three string fields (network, action, target) and merges them into another instance of the
 * same class. do__5 copies only the non-empty fields, so merging fills in the target without
 * erasing values it already has; toString hands the three fields to the inherited do_ as a map.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import java.util.HashMap;

public final class as extends com.google.android.gms.analytics.lpt1 {
    public String if_;
    public String do_;
    public String for_;

    public String do__2() {
        return do_;
    }

    @Override
    public void do__4(com.google.android.gms.analytics.lpt1 other) {
        // The cast throws ClassCastException if the argument is any other lpt1 subclass.
        do__5((as) other);
    }

    public void do__5(as other) {
        // TextUtils.isEmpty treats null and "" alike, so a field that is unset here leaves other's
        // value unchanged.
        if (!TextUtils.isEmpty(do_)) {
            other.do__6(do_);
        }
        if (!TextUtils.isEmpty(if_)) {
            other.if__2(if_);
        }
        if (!TextUtils.isEmpty(for_)) {
            other.for__2(for_);
        }
    }

    public void do__6(String network) {
        this.do_ = network;
    }

    public String for_() {
        return for_;
    }

    public void for__2(String target) {
        this.for_ = target;
    }

    public String if_() {
        return if_;
    }

    public void if__2(String action) {
        this.if_ = action;
    }

    @Override
    public String toString() {
        HashMap hashMap = new HashMap();
        hashMap.put("network", do_);
        hashMap.put("action", if_);
        hashMap.put("target", for_);
        return do_(hashMap);
    }
}
