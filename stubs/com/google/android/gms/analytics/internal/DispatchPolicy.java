// Stand-in for Play services analytics' dispatch policy, named by the DISPATCH_POLICY setting.
package com.google.android.gms.analytics.internal;

public enum DispatchPolicy {
    IMMEDIATE,  BATCHED;
    public static DispatchPolicy parse(String str) {
        return "BATCHED".equalsIgnoreCase(str) ? BATCHED : IMMEDIATE;
    }
}
