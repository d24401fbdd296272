// Stand-in for Play services' string helper (obfuscated name common.util.com9).
package com.google.android.gms.common.util;

public final class com9 {
    /** Null, empty or only blanks. */
    public static boolean do_(String value) {
        return value == null || value.trim().isEmpty();
    }
}
