// Stand-in for Google Analytics' entry point: one per process, it makes the trackers. Nothing is
// sent anywhere; see Tracker for where hits go.
package com.google.android.gms.analytics;

import android.content.Context;

import com.google.android.gms.analytics.internal.AnalyticsContext;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final AnalyticsContext analyticsContext;

    private GoogleAnalytics(AnalyticsContext analyticsContext) {
        this.analyticsContext = analyticsContext;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleAnalytics(new AnalyticsContext(app != null ? app : context));
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(analyticsContext, trackingId);
    }
}
