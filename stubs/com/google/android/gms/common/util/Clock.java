// Stand-in for Play services' clock, Clock.
package com.google.android.gms.common.util;

public interface Clock {
    /** Current wall-clock time in milliseconds. */
    long currentTimeMillis();
}
