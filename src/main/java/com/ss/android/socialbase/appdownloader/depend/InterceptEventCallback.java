package com.ss.android.socialbase.appdownloader.depend;

/**
 * Optional side of a host dialog factory: when it answers true, an install whose package name
 * does not match is stopped.
 */
public interface InterceptEventCallback {

    boolean shouldIntercept();
}
