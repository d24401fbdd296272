// Stand-in for the Play services analytics instance of a c.az context (obfuscated name
// analytics.prn); the code only makes it and hands it around.
package com.google.android.gms.analytics;

import com.google.android.gms.c.az;

public class prn {
    public prn(az analyticsContext) {
    }
}
