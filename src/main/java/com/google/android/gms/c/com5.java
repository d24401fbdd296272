/*
 * Listens for broadcasts and reacts only when the intent's data URI has the scheme-specific part
 * com.google.android.gms. When it matches, it calls the aux listener once and then unregisters
 * itself from the context stored by do__2. do__2 must run before a match for the unregister step
 * to do anything.
 */
package com.google.android.gms.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class com5 extends BroadcastReceiver {
    protected Context do_;
    private final aux if_;

    public static abstract class aux {
        public abstract void do_();
    }

    public com5(aux listener) {
        this.if_ = listener;
    }

    /**
     * Unregisters only if a context was stored, then clears it, so a second call does nothing. It
     * is synchronized so concurrent calls cannot unregister twice.
     */
    public synchronized void do_() {
        if (this.do_ != null) {
            this.do_.unregisterReceiver(this);
        }
        this.do_ = null;
    }

    public void do__2(Context context) {
        this.do_ = context;
    }

    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // A missing data URI compares as null and is ignored. The listener runs before the
        // receiver unregisters.
        if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
            this.if_.do_();
            do_();
        }
    }
}
