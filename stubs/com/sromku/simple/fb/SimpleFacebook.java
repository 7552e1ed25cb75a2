// Stand-in for Simple Facebook: not on Maven Central, needs Facebook sign-in.
package com.sromku.simple.fb;

import android.app.Activity;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.Map;
import java.util.WeakHashMap;

public class SimpleFacebook {
    private static final Map<Activity, SimpleFacebook> sInstances = new WeakHashMap<Activity, SimpleFacebook>();
    private int mLastId;

    public static synchronized SimpleFacebook getInstance(Activity activity) {
        SimpleFacebook fb = sInstances.get(activity);
        if (fb == null) {
            fb = new SimpleFacebook();
            sInstances.put(activity, fb);
        }
        return fb;
    }

    /** Signs in at once. */
    public void login(OnLoginListener listener) {
        // Calls onLogin at once; Simple Facebook runs the Facebook login flow first.
        listener.onLogin();
    }

    public void publish(Feed feed, boolean withDialog, OnPublishListener listener) {
        if (feed.getLink() == null) {
            listener.onFail("Feed has no link");
        } else {
            // The ids returned are a counter kept per instance, not ids of posts made on Facebook.
            listener.onComplete(String.valueOf(++mLastId));
        }
    }

    public void publish(Photo photo, OnPublishListener listener) {
        if (photo.getImage() == null) {
            listener.onFail("Photo has no image");
        } else {
            listener.onComplete(String.valueOf(++mLastId));
        }
    }
}
