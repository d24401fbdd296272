// Stands in for the support library's context helpers, android.support.v4.content.ContextCompat.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public final class ContextCompat {
    private ContextCompat() {
    }

    /** Starts a service that will run in the foreground. */
    public static void startForegroundService(Context context, Intent intent) {
        // This always calls startForegroundService; the library's ContextCompat calls startService
        // below API 26.
        context.startForegroundService(intent);
    }
}
