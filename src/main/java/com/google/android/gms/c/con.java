/*
 * A process-wide singleton that tracks whether the app's UI is in the background. The boolean if_
 * holds that state, and for_ records that the state has been determined. do__2 registers the
 * singleton once with the Application. onTrimMemory at level 20 then flips the state to
 * background, and onActivityCreated or onActivityResumed flips it back. Each real change notifies
 * every listener added through do__3. do__4 can seed the state on its first call from the process
 * importance.
 */
package com.google.android.gms.c;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class con implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final con do_ = new con();
    private final ArrayList<aux> int_ = new ArrayList();
    private final AtomicBoolean if_ = new AtomicBoolean();
    private final AtomicBoolean for_ = new AtomicBoolean();
    private boolean new_ = false;

    public interface aux {
        void do_(boolean background);
    }

    private con() {
    }

    public static con do_() {
        return do_;
    }

    /**
     * new_ is checked and set under the singleton lock, so registration happens once per process,
     * and later calls with any Application are ignored.
     */
    public static void do__2(Application application) {
        synchronized (do_) {
            if (!do_.new_) {
                application.registerActivityLifecycleCallbacks(do_);
                application.registerComponentCallbacks(do_);
                do_.new_ = true;
            }
        }
    }

    /**
     * Listeners run in the order they were added and on the thread that changed the state, while
     * the singleton lock is held. This means do__3 waits until notification finishes.
     */
    private void if_(boolean background) {
        synchronized (do_) {
            Iterator it = this.int_.iterator();
            while (it.hasNext()) {
                ((aux) it.next()).do_(background);
            }
        }
    }

    public void do__3(aux listener) {
        synchronized (do_) {
            this.int_.add(listener);
        }
    }

    @TargetApi(16)
    public boolean do__4(boolean fallback) {
        // This path runs only if no lifecycle event or earlier query has set for_. Below API 16 it
        // returns fallback without recording anything. Otherwise getAndSet lets only the first
        // caller seed the state. For example, importance 100 leaves it false, while 200 sets it
        // true. Listeners are not notified here.
        if (!this.for_.get()) {
            if (!com.google.android.gms.common.util.PlatformVersion.isAtLeastJellyBean()) {
                return fallback;
            }
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // importance above IMPORTANCE_FOREGROUND (100): the process is not in the foreground
            if (!this.for_.getAndSet(true) && runningAppProcessInfo.importance > 100) {
                this.if_.set(true);
            }
        }
        return if__2();
    }

    public boolean if__2() {
        return this.if_.get();
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        // compareAndSet is true only on the background-to-foreground change, so listeners hear
        // false once rather than on every activity event.
        boolean compareAndSet = this.if_.compareAndSet(true, false);
        this.for_.set(true);
        if (compareAndSet) {
            if_(false);
        }
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        // Same transition as onActivityCreated: listeners hear false only when the state actually
        // leaves background.
        boolean compareAndSet = this.if_.compareAndSet(true, false);
        this.for_.set(true);
        if (compareAndSet) {
            if_(false);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int i) {
        // 20 is TRIM_MEMORY_UI_HIDDEN: the app's UI went to the background
        if (i == 20 && this.if_.compareAndSet(false, true)) {
            this.for_.set(true);
            if_(true);
        }
    }
}
