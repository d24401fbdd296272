/*
 * Lazily creates one lpt6 for the process and returns it on every later call. The first caller's
 * application context is used when it is non-null, so context arguments in later calls are
 * ignored.
 */
package com.google.android.gms.c;

import android.content.Context;

public class lpt7 {
    private static lpt7 if_ = new lpt7();
    private lpt6 do_ = null;

    public static lpt6 if_(Context context) {
        return if_.do_(context);
    }

    /**
     * synchronized so that concurrent first calls build only one lpt6.
     */
    public synchronized lpt6 do_(Context context) {
        if (do_ == null) {
            Context appContext = context.getApplicationContext() != null ? context
                    .getApplicationContext() : context;
            do_ = new lpt6(appContext);
        }

        return do_;
    }

}
