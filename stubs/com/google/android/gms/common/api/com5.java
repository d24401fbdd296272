// Stand-in for Play services' "API not available" error (obfuscated name common.api.com5): the
// connection result of each API asked for.
package com.google.android.gms.common.api;

import com.google.android.gms.c.ck;

public class com5 extends Exception {
    public com5(android.support.v4.util.ArrayMap<ck<?>, com.google.android.gms.common.aux> results) {
        super("APIs not available: " + results);
    }
}
