// Stand-in for Google Analytics' tracker. Each hit sent (the builder's map plus the tracker's
// "&tid" tracking id, "&cd" screen name and "&sr" screen size) is logged and kept in HITS, where
// runs and tests read it; nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import com.google.android.gms.analytics.internal.AnalyticsContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    static final String TAG = "GAv4";

    /** Every hit sent by any tracker, oldest first. */
    public static final List<Map<String, String>> HITS = new CopyOnWriteArrayList<>();

    private final AnalyticsContext analyticsContext;
    private final Map<String, String> params = new HashMap<>();
    private boolean do12;
    private boolean if7;

    Tracker(AnalyticsContext analyticsContext, String trackingId) {
        this.analyticsContext = analyticsContext;
        params.put("&tid", trackingId);
    }

    /** Screen name for the hits that follow. */
    public synchronized void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /** Two optional features the app switches on (obfuscated names); kept, not acted on. */
    public synchronized void do__12(boolean enabled) {
        do12 = enabled;
    }

    public synchronized void if__7(boolean enabled) {
        if7 = enabled;
    }

    public synchronized void send(Map<String, String> hit) {
        if (!analyticsContext.getConfig().isEnabled()) {
            return;
        }
        Map<String, String> all = new HashMap<>(params);
        all.put("&sr", analyticsContext.getScreenResolution().getScreenResolution());
        all.putAll(hit);
        HITS.add(Collections.unmodifiableMap(all));
        Log.i(TAG, "Hit: " + lpt1.do__3(all));
    }
}
