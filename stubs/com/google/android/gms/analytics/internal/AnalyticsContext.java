// Stand-in for Play services analytics' context: the application context, the settings
// (AnalyticsConfig), the screen size (ScreenResolution), and the clock, monitor (log) and worker
// thread that DelayedPost uses; it serves as its own clock, monitor and worker.
package com.google.android.gms.analytics.internal;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsContext {
    private static final String TAG = "GAv4";

    private final Context context;
    private final AnalyticsConfig config;
    private final ScreenResolution screenResolution;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GAv4");
        thread.setDaemon(true);
        return thread;
    });

    public AnalyticsContext(Context context) {
        this.context = context;
        this.config = new AnalyticsConfig(this);
        this.screenResolution = new ScreenResolution(this);
        screenResolution.initialize();
    }

    public Context getContext() {
        return context;
    }

    public AnalyticsConfig getConfig() {
        return config;
    }

    public ScreenResolution getScreenResolution() {
        return screenResolution;
    }

    ScreenInfo getScreenInfo() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenInfo(metrics.widthPixels, metrics.heightPixels);
    }

    AnalyticsContext getClock() {
        return this;
    }

    long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    AnalyticsContext getMonitor() {
        return this;
    }

    void logWarning(String message) {
        Log.w(TAG, message);
    }

    void logError(String message, Object value) {
        Log.e(TAG, message + ": " + value);
    }

    AnalyticsContext getWorker() {
        return this;
    }

    /** Runs task on the analytics worker thread. */
    void post(Runnable task) {
        worker.execute(task);
    }
}
