// Stand-in for Simple Facebook: not on Maven Central, needs Facebook sign-in.
package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

public class Photo {
    private Bitmap mImage;

    public Bitmap getImage() {
        return mImage;
    }

    public static class Builder {
        private final Photo mPhoto = new Photo();

        public Builder setImage(Bitmap image) { mPhoto.mImage = image; return this; }
        public Builder setName(String name) { return this; }

        public Photo build() {
            return mPhoto;
        }
    }
}
