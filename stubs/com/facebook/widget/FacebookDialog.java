// Stand-in for the Facebook SDK share dialog: not on Maven Central, needs the Facebook app.
package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class FacebookDialog {
    private static final String FB_PACKAGE = "com.facebook.katana";
    private final Activity mActivity;
    private final String mLink;

    private FacebookDialog(Activity activity, String link) {
        mActivity = activity;
        mLink = link;
    }

    public void present() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mLink);
        intent.setPackage(FB_PACKAGE);
        mActivity.startActivity(intent);
    }

    public static class ShareDialogBuilder {
        private final Activity mActivity;
        private String mLink;

        public ShareDialogBuilder(Activity activity) {
            mActivity = activity;
        }

        public ShareDialogBuilder setLink(String link) { mLink = link; return this; }
        /**
         * Here setPicture, setDescription, setCaption and setName ignore their argument; the SDK
         * builder passes these values on to the share dialog.
         */
        public ShareDialogBuilder setPicture(String picture) { return this; }
        public ShareDialogBuilder setDescription(String description) { return this; }
        public ShareDialogBuilder setCaption(String caption) { return this; }
        public ShareDialogBuilder setName(String name) { return this; }

        /** Throws IllegalStateException when the Facebook app is not installed. */
        public FacebookDialog build() {
            try {
                mActivity.getPackageManager().getPackageInfo(FB_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Facebook app not installed", e);
            }
            return new FacebookDialog(mActivity, mLink);
        }
    }
}
