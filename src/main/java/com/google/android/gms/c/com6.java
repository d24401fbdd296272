/*
 * Returns the activity supplied by the com7 held in int_, which must be set first.
 */
package com.google.android.gms.c;

import android.app.Activity;

public class com6 {
    protected com7 int_;

    public Activity for_() {
        return this.int_.do_();
    }
}
