/*
 * Runs a subclass's run() once after a delay. The delay is timed by a Handler on the main looper,
 * shared by every instance. When it fires, the work is reposted to the context's worker so run()
 * executes off the main thread. scheduledTime doubles as the pending flag: it is nonzero while a
 * post is outstanding and cleared on cancel or delivery. schedule replaces any earlier post, while
 * reschedule moves a pending one relative to its original start.
 */
package com.google.android.gms.analytics.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.Preconditions;

abstract class DelayedPost {
    private static volatile Handler mainHandler;
    private final AnalyticsContext context;
    private final Runnable postRunnable;
    private volatile long scheduledTime;

    public abstract void run();

    DelayedPost(AnalyticsContext analyticsContext) {
        Preconditions.checkNotNull(analyticsContext);
        this.context = analyticsContext;
        this.postRunnable = new Runnable() {
            @Override
            public void run() {
                // Hand the work off the main thread before running it
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    DelayedPost.this.context.getWorker().post(this);
                    return;
                }
                // Reading pending before clearing it means a cancel made after the post was queued
                // suppresses run(); clearing first lets run() schedule again.
                boolean isPending = DelayedPost.this.isPending();
                DelayedPost.this.scheduledTime = 0;
                if (isPending) {
                    DelayedPost.this.run();
                }
            }
        };
    }

    private Handler getHandler() {
        if (mainHandler != null) {
            return mainHandler;
        }
        Handler handler;
        synchronized (DelayedPost.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(this.context.getContext().getMainLooper());
            }
            handler = mainHandler;
        }
        return handler;
    }

    public void schedule(long delayMillis) {
        cancel();
        // A negative delay leaves the post cancelled and nothing queued.
        if (delayMillis >= 0) {
            this.scheduledTime = this.context.getClock().currentTimeMillis();
            if (!getHandler().postDelayed(this.postRunnable, delayMillis)) {
                this.context.getMonitor().logError("Failed to schedule delayed post. time", delayMillis);
            }
        }
    }

    public boolean isPending() {
        return this.scheduledTime != 0;
    }

    public long getElapsedTime() {
        if (this.scheduledTime != 0) {
            return Math.abs(this.context.getClock().currentTimeMillis() - this.scheduledTime);
        }
        return 0;
    }

    public void reschedule(long delayMillis) {
        if (isPending()) {
            if (delayMillis < 0) {
                cancel();
                return;
            }
            // Example: a post scheduled at 1000 and rescheduled at 3000 with 5000 has 3000
            // remaining, so it fires 5000 after the original start; an overdue post runs at once.
            long remaining = delayMillis - Math.abs(this.context.getClock().currentTimeMillis() - this.scheduledTime);
            if (remaining < 0) {
                remaining = 0;
            }
            getHandler().removeCallbacks(this.postRunnable);
            if (!getHandler().postDelayed(this.postRunnable, remaining)) {
                this.context.getMonitor().logError("Failed to adjust delayed post. time", remaining);
            }
        }
    }

    public void cancel() {
        this.scheduledTime = 0;
        getHandler().removeCallbacks(this.postRunnable);
    }
}
