// Stand-in for Play services' process helper: the name of this process.
package com.google.android.gms.common.util;

import android.app.Application;

public class ProcessUtils {
    public static String getMyProcessName() {
        // Application.getProcessName needs API 28; Play services reads the name from /proc.
        return Application.getProcessName();
    }
}
