// Stand-in for Simple Facebook: not on Maven Central, needs Facebook sign-in.
package com.sromku.simple.fb;

public class Permission {
    public enum Type { READ, PUBLISH_ACTION }
}
