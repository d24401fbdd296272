// Stand-in for Play services' platform-version checks, PlatformVersion.
package com.google.android.gms.common.util;

import android.os.Build;

public final class PlatformVersion {

    /** At least Honeycomb (API 11). */
    public static boolean isAtLeastHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** At least Jelly Bean (API 16). */
    public static boolean isAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /** At least KitKat (API 19). */
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }
}
