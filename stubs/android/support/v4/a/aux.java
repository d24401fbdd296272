// Stands in for the support library's context helpers (ContextCompat) under the obfuscated name
// android.support.v4.a.aux.
package android.support.v4.a;

import android.content.Context;
import android.content.Intent;

public final class aux {
    private aux() {
    }

    /** Starts a service that will run in the foreground. */
    public static void do__5(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
