// Stand-in for Play services' string helper, Strings.
package com.google.android.gms.common.util;

public final class Strings {
    /** Null, empty or only blanks. */
    public static boolean isEmptyOrWhitespace(String value) {
        return value == null || value.trim().isEmpty();
    }
}
