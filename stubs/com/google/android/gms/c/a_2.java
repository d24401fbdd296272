// Stand-in for Play services' sign-in API (obfuscated name c.a_2): for_ builds the sign-in client.
// There is no Play services sign-in on this device, so the client reports error 1 (service missing)
// when it connects and when it is asked to sign in.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class a_2 {
    private static final int SERVICE_MISSING = 1;

    public static final Api.AbstractClientBuilder<b_2, c_2> for_ = new Api.AbstractClientBuilder<b_2, c_2>() {
        @Override
        public b_2 buildClient(Context context, Looper looper, ClientSettings settings, c_2 options,
                GoogleApiClient.ConnectionCallbacks connectedListener,
                final GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new b_2() {
                @Override
                public void case_() {
                    failedListener.onConnectionFailed(new com.google.android.gms.common.ConnectionResult(SERVICE_MISSING, null));
                }

                @Override
                public void do__2(i signInCallbacks) {
                    signInCallbacks.do__2(new p(SERVICE_MISSING));
                }

                @Override
                public void disconnect() {
                }
            };
        }
    };
}
