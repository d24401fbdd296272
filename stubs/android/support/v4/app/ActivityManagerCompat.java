// Stands in for the support library's android.support.v4.app.ActivityManagerCompat (used by the Room
// runtime).
package android.support.v4.app;

import android.app.ActivityManager;

public final class ActivityManagerCompat {
    private ActivityManagerCompat() {
    }

    public static boolean isLowRamDevice(ActivityManager activityManager) {
        return activityManager.isLowRamDevice();
    }
}
