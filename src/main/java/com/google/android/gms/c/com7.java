/*
 * Supplies an Activity and accepts an Intent together with an int.
 */
package com.google.android.gms.c;

import android.app.Activity;
import android.content.Intent;

public interface com7 {
    Activity do_();

    void do__2(Intent intent, int i);
}
