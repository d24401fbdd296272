// Stand-in for Play services' API client, GoogleApiClient: its connection callbacks.
package com.google.android.gms.common.api;

import android.os.Bundle;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }
}
