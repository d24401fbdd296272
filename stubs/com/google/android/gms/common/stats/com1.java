// Stand-in for Play services' wake-lock statistics (obfuscated name common.stats.com1): each acquire
// (event 7) and release (event 8) is written to the verbose log.
package com.google.android.gms.common.stats;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class com1 {
    private static final com1 INSTANCE = new com1();

    public static com1 do_() {
        return INSTANCE;
    }

    public void do__3(Context context, String lockId, int event, String lockName, String tag,
                      String historyTag, int flags, List<String> packages) {
        do__4(context, lockId, event, lockName, tag, historyTag, flags, packages, 0L);
    }

    public void do__4(Context context, String lockId, int event, String lockName, String tag,
                      String historyTag, int flags, List<String> packages, long timeout) {
        if (Log.isLoggable("WakeLockTracker", Log.VERBOSE)) {
            Log.v("WakeLockTracker", "event " + event + " " + lockName + " id=" + lockId + " tag=" + tag
                    + " flags=" + flags + " packages=" + packages + " timeout=" + timeout);
        }
    }
}
