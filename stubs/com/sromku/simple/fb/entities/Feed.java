// Stand-in for Simple Facebook: not on Maven Central, needs Facebook sign-in.
package com.sromku.simple.fb.entities;

public class Feed {
    private String mLink;

    public String getLink() {
        return mLink;
    }

    public static class Builder {
        private final Feed mFeed = new Feed();

        public Builder setLink(String link) { mFeed.mLink = link; return this; }
        /**
         * Only the link is kept; the library builder stores these fields too.
         */
        public Builder setPicture(String picture) { return this; }
        public Builder setDescription(String description) { return this; }
        public Builder setCaption(String caption) { return this; }
        public Builder setName(String name) { return this; }
        public Builder setMessage(String message) { return this; }

        public Feed build() {
            return mFeed;
        }
    }
}
