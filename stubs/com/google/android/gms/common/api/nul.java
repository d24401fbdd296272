// Stand-in for Play services' API client (obfuscated name common.api.nul): its connection callbacks.
package com.google.android.gms.common.api;

import android.os.Bundle;

public abstract class nul {

    public interface con {
        /** Connected. */
        void do__6(Bundle connectionHint);

        /** Connection suspended. */
        void do__5(int cause);
    }

    public interface nul_2 {
        /** Connection failed. */
        void do__7(com.google.android.gms.common.aux result);
    }
}
