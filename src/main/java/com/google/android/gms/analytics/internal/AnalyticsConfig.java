/*
 * Exposes analytics settings as typed values read from ConfigFlags entries. The dispatch and
 * compression strings become DispatchPolicy and CompressionMode values, and a comma-separated list
 * becomes an integer set. Most getters read their flag on every call, so a changed flag shows up
 * on the next call. Only two results are kept: whether this is the main process, computed once
 * under a lock, and the parsed ID set, stored with the raw string it came from. The
 * AnalyticsContext supplies the application info for the process check and the monitor that
 * receives its warning.
 */
package com.google.android.gms.analytics.internal;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.ProcessUtils;

import java.util.HashSet;
import java.util.Set;

public class AnalyticsConfig {
    /**
     * Set last built by getAllowedIds; it is reused only while cachedIdsSource still equals the
     * current flag string.
     */
    private Set<Integer> cachedIds;
    private String cachedIdsSource;
    private final AnalyticsContext analyticsContext;
    /**
     * Null until isMainProcess first runs; volatile so the unlocked first null check sees a value
     * fully written by another thread.
     */
    private volatile Boolean mainProcessFlag;

    protected AnalyticsConfig(AnalyticsContext ac) {
        Preconditions.checkNotNull(ac);
        this.analyticsContext = ac;
    }

    public String getServiceClassName() {
        return ConfigFlags.SERVICE_CLASS_NAME.get();
    }

    public long getBatchIntervalMillis() {
        return ConfigFlags.BATCH_INTERVAL_MILLIS.get().longValue();
    }

    public long getSessionTimeoutMillis() {
        return ConfigFlags.SESSION_TIMEOUT_MILLIS.get().longValue();
    }

    public String getHostName() {
        return ConfigFlags.HOST_NAME.get();
    }

    public long getMaxBatchAgeMillis() {
        return ConfigFlags.MAX_BATCH_AGE_MILLIS.get().longValue();
    }

    public String getPrimaryHost() {
        return ConfigFlags.PRIMARY_HOST.get();
    }

    public DispatchPolicy getDispatchPolicy() {
        return DispatchPolicy.parse(ConfigFlags.DISPATCH_POLICY.get());
    }

    /**
     * Decides once and then returns the stored answer. It is true when the application's declared
     * process name equals this process's name, or when this process has the fixed analytics
     * service name, and false otherwise. It is also true, with a warning, when no application info
     * is available and the name does not match.
     */
    public boolean isMainProcess() {
        if (this.mainProcessFlag == null) {
            synchronized (this) {
                if (this.mainProcessFlag == null) {
                    ApplicationInfo applicationInfo = this.analyticsContext.getContext().getApplicationInfo();
                    String myProcessName = ProcessUtils.getMyProcessName();
                    if (applicationInfo != null) {
                        String str = applicationInfo.processName;
                        // Example: declared name "com.example.app" and current name
                        // "com.example.app:worker" give false, since the names differ and the
                        // current one is not the fixed service name.
                        boolean isMain = str != null && str.equals(myProcessName)
                                || "com.google.android.gms.analytics".equals(myProcessName);
                        this.mainProcessFlag = Boolean.valueOf(isMain);
                    }
                    // This only has an effect when applicationInfo was null, because otherwise the
                    // same name test already ran inside isMain; a matching name then avoids the
                    // warning below.
                    if ((this.mainProcessFlag == null || !this.mainProcessFlag.booleanValue()) && "com.google.android.gms.analytics".equals(myProcessName)) {
                        this.mainProcessFlag = Boolean.TRUE;
                    }
                    // Fall back to treating this as the main process when it could not be determined
                    if (this.mainProcessFlag == null) {
                        this.mainProcessFlag = Boolean.TRUE;
                        this.analyticsContext.getMonitor().logWarning("My process not in the list of running processes");
                    }
                }
            }
        }
        return this.mainProcessFlag.booleanValue();
    }

    public int getMaxHitsPerRequest() {
        return ConfigFlags.MAX_HITS_PER_REQUEST.get().intValue();
    }

    public long getFlushIntervalMillis() {
        return ConfigFlags.FLUSH_INTERVAL_MILLIS.get().longValue();
    }

    public CompressionMode getCompressionMode() {
        return CompressionMode.fromString(ConfigFlags.COMPRESSION_MODE.get());
    }

    /**
     * Splits the flag string on commas and keeps each piece that Integer.parseInt accepts. Pieces
     * with spaces or letters are dropped without error, and duplicates collapse. Example: "1,x,2,
     * 3,2" yields {1, 2}. An empty string gives an empty set.
     */
    public Set<Integer> getAllowedIds() {
        String str = ConfigFlags.ALLOWED_IDS.get();
        // Reparse only when the flag value changed since the last call
        if (this.cachedIds != null && this.cachedIdsSource != null && this.cachedIdsSource.equals(str)) {
            return this.cachedIds;
        }
        String[] split = TextUtils.split(str, ",");
        Set<Integer> hashSet = new HashSet<>();
        for (String part : split) {
            try {
                hashSet.add(Integer.parseInt(part));
            } catch (NumberFormatException e) {
            }
        }
        // Stores the source string with the set, so a repeat call with an unchanged string returns
        // this same set instance without parsing again.
        this.cachedIdsSource = str;
        this.cachedIds = hashSet;
        return this.cachedIds;
    }

    public int getMinBatchSize() {
        return ConfigFlags.MIN_BATCH_SIZE.get().intValue();
    }

    public int getMaxBatchSize() {
        return ConfigFlags.MAX_BATCH_SIZE.get().intValue();
    }

    public boolean isEnabled() {
        return ConfigFlags.ENABLED.get().booleanValue();
    }

    /**
     * A fixed name, not read from ConfigFlags like the other settings.
     */
    public String getDatabaseName() {
        return "google_analytics_v4.db";
    }

    public int getMaxEntries() {
        return ConfigFlags.MAX_ENTRIES.get().intValue();
    }

    public int getMaxQueueSize() {
        return ConfigFlags.MAX_QUEUE_SIZE.get().intValue();
    }

    public int getThrottleLimit() {
        return ConfigFlags.THROTTLE_LIMIT.get().intValue();
    }

    public int getRetryCount() {
        return ConfigFlags.RETRY_COUNT.get().intValue();
    }

    public int getMaxPendingHits() {
        return ConfigFlags.MAX_PENDING_HITS.get().intValue();
    }

    public long getMaxAgeMillis() {
        return ConfigFlags.MAX_AGE_MILLIS.get().longValue();
    }

    public long getTimeoutMillis() {
        return ConfigFlags.TIMEOUT_MILLIS.get().longValue();
    }

    public long getBackoffMillis() {
        return ConfigFlags.BACKOFF_MILLIS.get().longValue();
    }

    public long getRetryDelayMillis() {
        return ConfigFlags.RETRY_DELAY_MILLIS.get().longValue();
    }

    public long getMinDelayMillis() {
        return ConfigFlags.MIN_DELAY_MILLIS.get().intValue();
    }

    public long getMaxDelayMillis() {
        return ConfigFlags.MAX_DELAY_MILLIS.get().longValue();
    }

    public int getMaxAttempts() {
        return ConfigFlags.MAX_ATTEMPTS.get().intValue();
    }

    public String getUserAgent() {
        return ConfigFlags.USER_AGENT.get();
    }

    public int getSampleRate() {
        return ConfigFlags.SAMPLE_RATE.get().intValue();
    }
}
