// Stand-in for Play services' wake-lock id helper (obfuscated name common.stats.nul): an id made
// from the lock's identity and the tag it is held under.
package com.google.android.gms.common.stats;

import android.os.PowerManager;
import android.text.TextUtils;

public class nul {
    public static String do_(PowerManager.WakeLock wakeLock, String tag) {
        String id = String.valueOf(System.identityHashCode(wakeLock));
        return TextUtils.isEmpty(tag) ? id : id + tag;
    }
}
