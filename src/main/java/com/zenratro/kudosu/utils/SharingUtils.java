/*
 * Starts the game's share and gift flows. It finds installed share activities, posts a promotional
 * feed or a score photo through the SimpleFacebook wrapper, hands text or an image to the Twitter
 * and Google+ apps, and sends a Play Games gift request. Flows started with startActivityForResult
 * pass the request codes defined here, so the calling activity's onActivityResult can tell them
 * apart. The Facebook flows log in first and publish only from the login callback; failures along
 * these flows are reported with short toasts.
 */
package com.zenratro.kudosu.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.zenratro.kudosu.R;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.List;
import java.util.Locale;

public class SharingUtils {

    /**
     * Request codes for startActivityForResult; they only need to differ from the calling
     * activity's other codes.
     */
    public static final int TWITTER_SHARE_REQ = 1234;
    public static final int GPLUS_SHARE_REQ = 1235;
    public static final int SEND_GIFT_REQ = 1236;


    /**
     * Returns one slot per target in the order of sharer_names, so index 0 is Facebook, 1 is
     * Twitter and 2 is Google+. A slot stays null when no matching app handles plain-text sends.
     */
    public static Intent[] getShareIntents(Context context) {
        String[] sharer_names = new String[]{"com.facebook.katana", "com.twitter.android", "com.google.android.apps.plus"};
        Intent[] sharers = new Intent[]{null, null, null};
        int i = 0;
        Intent tmpShare = new Intent(Intent.ACTION_SEND);
        tmpShare.setType("text/plain");
        for (String sharer_name : sharer_names) {
            // The same plain-text ACTION_SEND query runs for each name; only the filtering below
            // depends on the name.
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(tmpShare, 0);
            Utils.logData("resinfo: " + resInfo);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo ri : resInfo) {
                    // Matches the name as a substring of either the package or the activity class
                    // name; when several activities match, the last one found fills the slot.
                    if (ri.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(sharer_name) || ri.activityInfo.name.toLowerCase(Locale.getDefault()).contains(sharer_name)) {
                        ComponentName comp = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.setComponent(comp);
                        share.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK lets the intent be started from a non-activity context.
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        sharers[i] = share;
                    }
                }
            }
            i++;
        }
        return sharers;
    }

    /**
     * Publishes a fixed promotional feed post after login. The caller's listener receives the
     * publish outcome, while login problems only show a toast.
     */
    public static void shareKudosuToFacebook(final Activity context, final SimpleFacebook mSimpleFacebook, final OnPublishListener onPublishListener) {
        Utils.logData("Sharing kudosu to fb");
        mSimpleFacebook.login(new OnLoginListener() {
            @Override
            public void onLogin() {
                Utils.logData("Logged in");

                // make the API call
                Feed feed = new Feed.Builder()
                        .setLink("https://play.google.com/store/apps/details?id=com.zenratro.kudosu")
                        .setPicture("http://www.games-site.example/test/kudosu/kudosu.jpg")
                        .setDescription("The most addictive FREE Android game you can't take your eyes off.")
                        .setCaption("A tiny game for brainy people.")
                        .setName("Kudosu game for Android")
                        .setMessage("Very interesting game...")
                        .build();
                mSimpleFacebook.publish(feed, false, onPublishListener);
            }

            @Override
            public void onNotAcceptingPermissions(Permission.Type type) {
                Toast.makeText(context, "You need to accept permissions to post.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onThinking() {

            }

            @Override
            public void onException(Throwable throwable) {
                Toast.makeText(context, "Login failed!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String reason) {
                Toast.makeText(context, "Login failed!!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * With empty text and no bitmap, this opens the Facebook app's share dialog with the fixed
     * promotional content; otherwise it logs in and uploads the bitmap as a photo captioned with
     * text. text must not be null because isEmpty is called on it, and empty text with a bitmap
     * still takes the photo path.
     */
    public static void shareKudosuToFacebook(final Activity context, final SimpleFacebook mSimpleFacebook, final String text, final Bitmap bitmap) {
        if (text.isEmpty() && bitmap == null) {
            try {
                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(context)
                        .setLink("https://play.google.com/store/apps/details?id=com.zenratro.kudosu")
                        .setPicture("http://www.games-site.example/test/kudosu/kudosu.jpg")
                        .setDescription("The most addictive FREE Android game you can't take your eyes off.")
                        .setCaption("A tiny game for brainy people.")
                        .setName("Kudosu game for Android")
                        .build();
                shareDialog.present();
            } catch (Exception e) {
                Toast.makeText(context, "No facebook app found to share", Toast.LENGTH_SHORT).show();
            }
        } else {
            mSimpleFacebook.login(new OnLoginListener() {
                @Override
                public void onLogin() {
                    Utils.logData("Logged in");
                    // Indeterminate and cancelable; each of the three publish outcomes below
                    // dismisses it.
                    final ProgressDialog progressDialog = ProgressDialog.show(context, "Publishing to facebook.", "Please wait...", true, true);
                    // make the API call
                    Photo photo = new Photo.Builder()
                            .setImage(bitmap)
                            .setName(text)
                            .build();
                    mSimpleFacebook.publish(photo, new OnPublishListener() {
                        @Override
                        public void onComplete(String response) {
                            Utils.logData("Published successfully. id = " + response);
                            Toast.makeText(context, "Published score to stream.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            Toast.makeText(context, "Failed to publish update", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFail(String reason) {
                            Utils.logData("Failed to publish to stream: " + reason);
                            Toast.makeText(context, "Failed to publish update", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onNotAcceptingPermissions(Permission.Type type) {
                    Toast.makeText(context, "You need to accept permissions to post.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onThinking() {

                }

                @Override
                public void onException(Throwable throwable) {
                    Toast.makeText(context, "Login failed!!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String reason) {
                    Toast.makeText(context, "Login failed!!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * With an image uri, sends it as an image stream alongside the text; otherwise sends text
     * only. setPackage limits the intent to the Twitter app, so when that app is missing,
     * startActivityForResult throws and the catch shows a toast.
     */
    public static void shareToTwitter(Activity context, String text, Uri imgUri) {
        try {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(context).setText(text);
            if (imgUri != null) {
                builder.setType("image/*").setStream(imgUri);
            } else {
                builder.setType("text/plain");
            }
            Intent i = builder.getIntent().setPackage("com.twitter.android");
            context.startActivityForResult(i, SharingUtils.TWITTER_SHARE_REQ);
        } catch (Exception e) {
            Toast.makeText(context, "No twitter app found to share", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareToGplus(Activity context, String text, Uri imgUri) {
        try {
            // Always typed image/jpg with imgUri as the stream, whether or not imgUri is null; a
            // missing app is reported by the catch below.
            Intent i = ShareCompat.IntentBuilder.from(context).setText(text).setType("image/jpg").setStream(imgUri).getIntent().setPackage("com.google.android.apps.plus");
            context.startActivityForResult(i, SharingUtils.GPLUS_SHARE_REQ);
        } catch (Exception e) {
            Toast.makeText(context, "No Google+ app found to share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs both a GameHelper sign-in and a connected GoogleApiClient; each missing condition
     * shows its own toast and sends nothing. numberOfDays only fills in the gift message text.
     */
    public static void shareToGplusBuddy(GoogleApiClient client, GameHelper helper, Activity context, int numberOfDays) {
        if (!helper.isSignedIn()) {
            Toast.makeText(context, "You need to be signed in!!", Toast.LENGTH_SHORT).show();
        } else {
            if (!client.isConnected()) {
                Toast.makeText(context, "Can't share as you are not signed in", Toast.LENGTH_SHORT).show();
            } else {
                // Gift request (type 1) that stays valid for 7 days.
                Intent intent = Games.Requests.getSendIntent(client, 1, "".getBytes(), 7, BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher_icon), "A free gift of KUDOSU " + numberOfDays + " day premium mode from a G+ buddy. Enjoy!!");
                // The outcome returns to the activity's onActivityResult under SEND_GIFT_REQ.
                context.startActivityForResult(intent, SharingUtils.SEND_GIFT_REQ);
            }
        }
    }
}
