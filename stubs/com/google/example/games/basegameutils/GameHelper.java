// Stand-in for BaseGameUtils GameHelper: not on Maven Central, needs Play Games sign-in.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    private final GoogleApiClient mClient = new GoogleApiClient();

    public GameHelper(Activity activity) {
    }

    public void onStart(Activity activity) { mClient.connect(); }
    public void onStop() { mClient.disconnect(); }
    public GoogleApiClient getApiClient() { return mClient; }
    public boolean isSignedIn() { return mClient.isConnected(); }
}
