// Stand-in for Play services' clock (obfuscated name common.util.nul).
package com.google.android.gms.common.util;

public interface nul {
    /** Current wall-clock time in milliseconds. */
    long do_();
}
