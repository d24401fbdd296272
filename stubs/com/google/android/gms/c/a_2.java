// Stand-in for Play services' sign-in API (obfuscated name c.a_2): for_ builds the sign-in client.
// There is no Play services sign-in on this device, so the client reports error 1 (service missing)
// when it connects and when it is asked to sign in.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.aux;
import com.google.android.gms.common.api.nul;
import com.google.android.gms.common.internal.lpt2;

public final class a_2 {
    private static final int SERVICE_MISSING = 1;

    public static final aux.con<b_2, c_2> for_ = new aux.con<b_2, c_2>() {
        @Override
        public b_2 do_(Context context, Looper looper, lpt2 settings, c_2 options,
                       nul.con connectedListener, final nul.nul_2 failedListener) {
            return new b_2() {
                @Override
                public void case_() {
                    failedListener.do__7(new com.google.android.gms.common.aux(SERVICE_MISSING, null));
                }

                @Override
                public void do__2(i signInCallbacks) {
                    signInCallbacks.do__2(new p(SERVICE_MISSING));
                }

                @Override
                public void do__3() {
                }
            };
        }
    };
}
