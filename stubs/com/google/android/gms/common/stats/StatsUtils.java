// Stand-in for Play services' wake-lock id helper, StatsUtils: an id made
// from the lock's identity and the tag it is held under.
package com.google.android.gms.common.stats;

import android.os.PowerManager;
import android.text.TextUtils;

public class StatsUtils {
    public static String getEventKey(PowerManager.WakeLock wakeLock, String tag) {
        String id = String.valueOf(System.identityHashCode(wakeLock));
        return TextUtils.isEmpty(tag) ? id : id + tag;
    }
}
