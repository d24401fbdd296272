// Stand-in for Play services' platform-version checks (obfuscated name common.util.com7).
package com.google.android.gms.common.util;

import android.os.Build;

public final class com7 {

    /** At least Honeycomb (API 11). */
    public static boolean do_() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** At least Jelly Bean (API 16). */
    public static boolean for_() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /** At least KitKat (API 19). */
    public static boolean new_() {
        return Build.VERSION.SDK_INT >= 19;
    }
}
