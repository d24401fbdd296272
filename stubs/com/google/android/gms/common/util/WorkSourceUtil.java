// Stand-in for Play services' WorkSource helper, WorkSourceUtil: blames a wake lock on a
// package, which needs the UPDATE_DEVICE_STATS permission.
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.WorkSource;

import java.util.ArrayList;
import java.util.List;

public final class WorkSourceUtil {

    /** A WorkSource for the package, or null if it is not installed. */
    public static WorkSource fromPackage(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            WorkSource source = new WorkSource();
            source.add(info.uid, packageName);
            return source;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean hasWorkSourcePermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.UPDATE_DEVICE_STATS")
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The package names in source; empty for null. */
    public static List<String> getNames(WorkSource source) {
        List<String> names = new ArrayList<>();
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                if (source.getPackageName(i) != null) {
                    names.add(source.getPackageName(i));
                }
            }
        }
        return names;
    }
}
