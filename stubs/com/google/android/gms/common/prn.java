// Stand-in for Play services' "not available" error (obfuscated name common.prn).
package com.google.android.gms.common;

public class prn extends Exception {
    public prn(int errorCode) {
        super("Google Play services not available, error " + errorCode);
    }
}
