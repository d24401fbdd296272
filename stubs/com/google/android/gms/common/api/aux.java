// Stand-in for Play services' API description (obfuscated name common.api.aux): its option and
// client types and the builder that makes a client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.lpt2;

public final class aux {

    public interface aux_2 {
        /** Options that an API may be given. */
        interface nul extends aux_2 {
        }
    }

    /** A client of an API; do__3 disconnects it. */
    public interface com2 {
        void do__3();
    }

    public static abstract class con<T extends com2, O> {
        public abstract T do_(Context context, Looper looper, lpt2 settings, O options,
                              nul.con connectedListener, nul.nul_2 failedListener);
    }
}
