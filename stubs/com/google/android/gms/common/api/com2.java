// Stand-in for Play services' call result (obfuscated name common.api.com2): its status.
package com.google.android.gms.common.api;

public interface com2 {
    Status do_();
}
