/*
 * Maps a compression setting string to GZIP when it matches case-insensitively; any other value
 * becomes NONE.
 */
package com.google.android.gms.analytics.internal;

public enum CompressionMode {
    NONE,  GZIP;
    public static CompressionMode fromString(String str) {
        return "GZIP".equalsIgnoreCase(str) ? GZIP : NONE;
    }
}
