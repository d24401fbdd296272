// Stand-in for Play services' security-provider installer (obfuscated name d.aux). There is no Play
// services provider to install here: the platform's own TLS provider stays in use.
package com.google.android.gms.d;

import android.content.Context;

import com.google.android.gms.common.com1;
import com.google.android.gms.common.prn;

public class aux {
    public static void do_(Context context) throws com1, prn {
        com.google.android.gms.common.internal.nul.do__2(context);
    }
}
