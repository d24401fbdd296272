// Stand-in for Play services analytics' named settings (obfuscated name c.bt); LOG_TAG is the log tag.
package com.google.android.gms.c;

public final class bt<T> {
    public static final bt<String> LOG_TAG = new bt<>("GAv4");

    private final T value;

    private bt(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
