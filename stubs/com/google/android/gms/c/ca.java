// Stand-in for Play services analytics' log monitor (obfuscated name c.ca): the component that takes
// the log lines of c.aw and c.bz and writes them to the platform log under the c.bt tag.
package com.google.android.gms.c;

import android.util.Log;

public class ca extends aw {
    private static volatile ca current;

    public ca(az analyticsContext) {
        super(analyticsContext);
        current = this;
    }

    /** The monitor made last, or null before any. */
    public static ca if__5() {
        return current;
    }

    public void do__2(int level, String message, Object a, Object b, Object c) {
        String tag = bt.LOG_TAG.get();
        if (Log.isLoggable(tag, level)) {
            Log.println(level, tag, for_(message, a, b, c));
        }
    }
}
