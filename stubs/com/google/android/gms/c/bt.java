// Stand-in for Play services analytics' named settings (obfuscated name c.bt); for_ is the log tag.
package com.google.android.gms.c;

public final class bt<T> {
    public static final bt<String> for_ = new bt<>("GAv4");

    private final T value;

    private bt(T value) {
        this.value = value;
    }

    public T do__11() {
        return value;
    }
}
