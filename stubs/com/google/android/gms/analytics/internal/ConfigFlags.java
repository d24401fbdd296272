// Stand-in for Play services analytics' settings read by AnalyticsConfig: each is a named flag
// (the project's c.lpt5) with its default value, which is what get() returns here. The host names
// point at this machine: the stand-in sends nothing.
package com.google.android.gms.analytics.internal;

import com.google.android.gms.c.lpt5;

public final class ConfigFlags {
    public static final Flag<Boolean> ENABLED = new Flag<>("analytics.enabled", true);
    public static final Flag<String> SERVICE_CLASS_NAME = new Flag<>("analytics.service_class", "com.google.android.gms.analytics.AnalyticsService");
    public static final Flag<Long> BATCH_INTERVAL_MILLIS = new Flag<>("analytics.batch_interval_millis", 1800000L);
    public static final Flag<Long> SESSION_TIMEOUT_MILLIS = new Flag<>("analytics.session_timeout_millis", 1800000L);
    public static final Flag<String> HOST_NAME = new Flag<>("analytics.host_name", "127.0.0.1");
    public static final Flag<Long> MAX_BATCH_AGE_MILLIS = new Flag<>("analytics.max_batch_age_millis", 86400000L);
    public static final Flag<String> PRIMARY_HOST = new Flag<>("analytics.primary_host", "127.0.0.1");
    public static final Flag<String> DISPATCH_POLICY = new Flag<>("analytics.dispatch_policy", "BATCHED");
    public static final Flag<Integer> MAX_HITS_PER_REQUEST = new Flag<>("analytics.max_hits_per_request", 20);
    public static final Flag<Long> FLUSH_INTERVAL_MILLIS = new Flag<>("analytics.flush_interval_millis", 120000L);
    public static final Flag<String> COMPRESSION_MODE = new Flag<>("analytics.compression_mode", "GZIP");
    public static final Flag<String> ALLOWED_IDS = new Flag<>("analytics.allowed_ids", "");
    public static final Flag<Integer> MIN_BATCH_SIZE = new Flag<>("analytics.min_batch_size", 1);
    public static final Flag<Integer> MAX_BATCH_SIZE = new Flag<>("analytics.max_batch_size", 20);
    public static final Flag<Integer> MAX_ENTRIES = new Flag<>("analytics.max_entries", 1000);
    public static final Flag<Integer> MAX_QUEUE_SIZE = new Flag<>("analytics.max_queue_size", 1000);
    public static final Flag<Integer> THROTTLE_LIMIT = new Flag<>("analytics.throttle_limit", 60);
    public static final Flag<Integer> RETRY_COUNT = new Flag<>("analytics.retry_count", 3);
    public static final Flag<Integer> MAX_PENDING_HITS = new Flag<>("analytics.max_pending_hits", 2000);
    public static final Flag<Long> MAX_AGE_MILLIS = new Flag<>("analytics.max_age_millis", 86400000L);
    public static final Flag<Long> TIMEOUT_MILLIS = new Flag<>("analytics.timeout_millis", 60000L);
    public static final Flag<Long> BACKOFF_MILLIS = new Flag<>("analytics.backoff_millis", 30000L);
    public static final Flag<Long> RETRY_DELAY_MILLIS = new Flag<>("analytics.retry_delay_millis", 10000L);
    public static final Flag<Integer> MIN_DELAY_MILLIS = new Flag<>("analytics.min_delay_millis", 1000);
    public static final Flag<Long> MAX_DELAY_MILLIS = new Flag<>("analytics.max_delay_millis", 60000L);
    public static final Flag<Integer> MAX_ATTEMPTS = new Flag<>("analytics.max_attempts", 5);
    public static final Flag<String> USER_AGENT = new Flag<>("analytics.user_agent", "GoogleAnalytics");
    public static final Flag<Integer> SAMPLE_RATE = new Flag<>("analytics.sample_rate", 100);

    public static final class Flag<T> extends lpt5<T> {
        Flag(String name, T defaultValue) {
            super(name, defaultValue);
        }

        public T get() {
            return if_;
        }
    }
}
