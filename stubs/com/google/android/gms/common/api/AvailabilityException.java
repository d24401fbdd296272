// Stand-in for Play services' "API not available" error, AvailabilityException: the connection
// result of each API asked for.
package com.google.android.gms.common.api;

import com.google.android.gms.c.ck;

public class AvailabilityException extends Exception {
    public AvailabilityException(android.support.v4.util.ArrayMap<ck<?>, com.google.android.gms.common.ConnectionResult> results) {
        // The results only go into the message and are not kept.
        super("APIs not available: " + results);
    }
}
