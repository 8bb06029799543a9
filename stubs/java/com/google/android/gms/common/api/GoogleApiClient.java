/* Plain stand-in for Google Play services (com.google.android.gms, not served by any registry): the client type and
 * its callbacks; no client is ever connected. */
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Has no Builder, connect or disconnect here, unlike the GoogleApiClient in Play services.
 */
public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
