package com.ss.android.socialbase.downloader.depend;

import java.util.List;

/** Handed to a ForbiddenHandler; it reports the URLs that must not be used. */
public class ForbiddenCallback {
    private volatile boolean called;

    public void onForbiddenUrls(List<String> forbiddenUrls) {
        called = true;
    }

    public boolean isCalled() {
        return called;
    }
}
