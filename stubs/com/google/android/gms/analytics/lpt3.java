// Stand-in for Play services analytics' per-process service handle (obfuscated name analytics.lpt3),
// one per process.
package com.google.android.gms.analytics;

import android.content.Context;

public final class lpt3 {
    private static lpt3 instance;

    public static synchronized lpt3 do_(Context context) {
        if (instance == null) {
            instance = new lpt3();
        }
        return instance;
    }
}
