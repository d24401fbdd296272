/*
 * Holds optional settings: the two ints start at -1 to mean unset, and the three strings are unset
 * while null; each boolean method reports whether one value is present, and the other methods
 * return the stored values.
 */
package com.google.android.gms.c;

public class bv implements bk {
    public int int_ = -1;
    public int new_ = -1;
    public String do_;
    public String if_;
    public String for_;


    public boolean byte_() {
        return this.int_ >= 0;
    }

    public int case_() {
        return this.int_;
    }

    public boolean char_() {
        return this.new_ != -1;
    }

    public boolean do_() {
        return this.do_ != null;
    }

    public boolean else_() {
        // The second int acts as a flag: -1 means unset, 1 means true, and any other value reads
        // as false here.
        return this.new_ == 1;
    }

    public boolean for_() {
        return this.if_ != null;
    }

    public String if_() {
        return this.do_;
    }

    public String int_() {
        return this.if_;
    }

    public boolean new_() {
        return this.for_ != null;
    }

    public String try_() {
        return this.for_;
    }
}
