// Stand-in for Play services' API description, Api: its option and client
// types and the builder that makes a client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {

    public interface ApiOptions {
        /** Options that an API may be given. */
        interface Optional extends ApiOptions {
        }
    }

    /** A client of an API. */
    public interface Client {
        void disconnect();
    }

    public static abstract class AbstractClientBuilder<T extends Client, O> {
        public abstract T buildClient(Context context, Looper looper, ClientSettings settings, O options,
                GoogleApiClient.ConnectionCallbacks connectedListener,
                GoogleApiClient.OnConnectionFailedListener failedListener);
    }
}
