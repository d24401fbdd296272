// Stand-in for Play services' default clock (obfuscated name common.util.prn): the system clock.
package com.google.android.gms.common.util;

public final class prn implements nul {
    private static final prn INSTANCE = new prn();

    public static nul for_() {
        return INSTANCE;
    }

    @Override
    public long do_() {
        return System.currentTimeMillis();
    }
}
