// Stand-in for Play services: not on Maven Central, needs Play Games sign-in.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean mConnected;

    public void connect() { mConnected = true; }
    public void disconnect() { mConnected = false; }
    public boolean isConnected() { return mConnected; }
}
