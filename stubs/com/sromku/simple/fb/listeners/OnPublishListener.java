// Stand-in for Simple Facebook: not on Maven Central, needs Facebook sign-in.
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {
    void onComplete(String id);
    void onException(Throwable throwable);
    void onFail(String reason);
}
