// Stand-in for Play services' sign-in API, SignIn: CLIENT_BUILDER builds the sign-in client.
// There is no Play services sign-in on this device, so the client reports error 1 (service missing)
// when it connects and when it is asked to sign in.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class SignIn {
    private static final int SERVICE_MISSING = 1;

    public static final Api.AbstractClientBuilder<SignInClient, SignInOptions> CLIENT_BUILDER = new Api.AbstractClientBuilder<SignInClient, SignInOptions>() {
        @Override
        public SignInClient buildClient(Context context, Looper looper, ClientSettings settings, SignInOptions options,
                GoogleApiClient.ConnectionCallbacks connectedListener,
                final GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new SignInClient() {
                @Override
                public void connect() {
                    failedListener.onConnectionFailed(new com.google.android.gms.common.ConnectionResult(SERVICE_MISSING, null));
                }

                @Override
                public void signIn(i signInCallbacks) {
                    signInCallbacks.do__2(new p(SERVICE_MISSING));
                }

                @Override
                public void disconnect() {
                }
            };
        }
    };
}
