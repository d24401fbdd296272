/*
 * Wraps permission, package and app-ops checks around one stored Context so callers use a single
 * object. Each method forwards to the Context or to its PackageManager. The lookup methods pass
 * NameNotFoundException on to the caller for an unknown package.
 */
package com.google.android.gms.c;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Wraps permission and package manager lookups for a context.
 */
public class lpt6 {
    protected final Context do_;

    public lpt6(Context context) {
        this.do_ = context;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling process
     * during IPC, or for this process when there is no incoming call.
     */
    public int do_(String permission) {
        return do_.checkCallingOrSelfPermission(permission);
    }

    /**
     * Checks the named package instead of the caller, using the same grant and deny result codes.
     */
    public int do__2(String permission, String packageName) {
        return do_.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo do__3(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return do_.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Tells whether packageName belongs to uid. On KitKat and later, AppOpsManager.checkPackage
     * throws SecurityException on a mismatch, which leaves granted false. Before KitKat the name
     * is searched among the packages sharing the uid, and a null name or null list gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean do__4(int uid, String packageName) {
        boolean granted = false;

        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) do_.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
                granted = true;
            } catch (SecurityException e) {}
        } else {
            // Otherwise look for the package among those sharing the uid.
            String[] packagesForUid = do_.getPackageManager().getPackagesForUid(uid);
            if (packageName != null && packagesForUid != null) {
                for (int i = 0; i < packagesForUid.length; i++) {
                    if (packageName.equals(packagesForUid[i])) {
                        return true;
                    }
                }
            }
        }

        return granted;
    }

    public PackageInfo if_(String packageName, int packageFlags) throws PackageManager.NameNotFoundException {
        return do_.getPackageManager().getPackageInfo(packageName, packageFlags);
    }

    /**
     * Fetches the application info with flags 0 and returns the label the package manager shows
     * for it.
     */
    public CharSequence if__2(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = do_.getPackageManager();
        return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
    }

}
