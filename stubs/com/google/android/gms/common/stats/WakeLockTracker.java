// Stand-in for Play services' wake-lock statistics, WakeLockTracker: each acquire
// (event 7) and release (event 8) is written to the verbose log.
package com.google.android.gms.common.stats;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class WakeLockTracker {
    private static final WakeLockTracker INSTANCE = new WakeLockTracker();

    public static WakeLockTracker getInstance() {
        return INSTANCE;
    }

    public void registerEvent(Context context, String lockId, int event, String lockName, String tag,
                              String historyTag, int flags, List<String> packages) {
        registerEvent(context, lockId, event, lockName, tag, historyTag, flags, packages, 0L);
    }

    public void registerEvent(Context context, String lockId, int event, String lockName, String tag,
                              String historyTag, int flags, List<String> packages, long timeout) {
        if (Log.isLoggable("WakeLockTracker", Log.VERBOSE)) {
            Log.v("WakeLockTracker", "event " + event + " " + lockName + " id=" + lockId + " tag=" + tag
                    + " flags=" + flags + " packages=" + packages + " timeout=" + timeout);
        }
    }
}
