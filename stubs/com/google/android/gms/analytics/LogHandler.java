// Stand-in for Play services analytics' log handler, implemented by analytics.internal.NoOpLogger.
package com.google.android.gms.analytics;

public interface LogHandler {
    void verbose(String message);

    void info(String message);

    void warn(String message);

    int getLogLevel();
}
