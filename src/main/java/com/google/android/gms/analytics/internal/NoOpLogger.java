/*
 * LogHandler whose logging methods discard every message; getLogLevel always reports 2, set in the
 * constructor, because nothing else changes the field.
 */
package com.google.android.gms.analytics.internal;

import com.google.android.gms.analytics.LogHandler;

class NoOpLogger implements LogHandler {
    private int level;

    NoOpLogger() {
        this.level = 2;
    }

    @Override
    public void verbose(String str) {
    }

    @Override
    public void warn(String str) {
    }

    @Override
    public void info(String str) {
    }

    @Override
    public int getLogLevel() {
        return this.level;
    }
}
