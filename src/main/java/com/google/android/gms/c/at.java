/*
 * Holds a timing record made of a variable name, a long time value, a category and a label, and
 * merges it into another instance. do__6 copies only the set fields, and toString passes all four
 * to the inherited do_ as a map.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import java.util.HashMap;

public final class at extends com.google.android.gms.analytics.lpt1 {
    public String for_;
    public String int_;
    public long if_;
    public String do_;

    public String do__2() {
        return do_;
    }

    public void do__5(long timeInMillis) {
        this.if_ = timeInMillis;
    }

    @Override
    public void do__4(com.google.android.gms.analytics.lpt1 other) {
        do__6((at) other);
    }

    public void do__6(at other) {
        if (!TextUtils.isEmpty(do_)) {
            other.do__7(do_);
        }
        // Zero counts as unset here, so a timeInMillis of exactly 0 is never copied to other.
        if (if_ != 0) {
            other.do__5(if_);
        }
        if (!TextUtils.isEmpty(for_)) {
            // The setter names and fields do not line up: if__2 writes the category into for_, and
            // for__2 writes the label into int_.
            other.if__2(for_);
        }
        if (!TextUtils.isEmpty(int_)) {
            other.for__2(int_);
        }
    }

    public void do__7(String variableName) {
        this.do_ = variableName;
    }

    public String for_() {
        return for_;
    }

    public void for__2(String label) {
        this.int_ = label;
    }

    public long if_() {
        return if_;
    }

    public void if__2(String category) {
        this.for_ = category;
    }

    public String int_() {
        return int_;
    }

    @Override
    public String toString() {
        HashMap hashMap = new HashMap();
        hashMap.put("variableName", do_);
        // The long is autoboxed into a Long for the raw map.
        hashMap.put("timeInMillis", if_);
        hashMap.put("category", for_);
        hashMap.put("label", int_);
        return do_(hashMap);
    }
}
