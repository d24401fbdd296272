// Stand-in for Play services' "repairable" error (obfuscated name common.com1), thrown when Play
// services could be installed or updated to go on.
package com.google.android.gms.common;

public class com1 extends Exception {
    public com1(String message) {
        super(message);
    }
}
