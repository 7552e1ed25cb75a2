// Stand-in for Play services: not on Maven Central, needs Play Games sign-in.
package com.google.android.gms.games;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final class Requests {
        public static final String ACTION_SEND_REQUEST = "com.google.android.gms.games.SEND_REQUEST";

        /**
         * Ignores the client; Play services requires the client to be connected.
         */
        public static Intent getSendIntent(GoogleApiClient client, int type, byte[] data,
                int requestLifetimeDays, Bitmap icon, String description) {
            Intent intent = new Intent(ACTION_SEND_REQUEST);
            intent.putExtra("type", type);
            intent.putExtra("data", data);
            intent.putExtra("lifetime", requestLifetimeDays);
            intent.putExtra("icon", icon);
            intent.putExtra("message", description);
            return intent;
        }
    }
}
