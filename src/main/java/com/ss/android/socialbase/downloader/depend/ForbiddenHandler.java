package com.ss.android.socialbase.downloader.depend;

/** Host hook for HTTP 403 answers: true when it will call back (maybe later). */
public interface ForbiddenHandler {
    boolean handleForbidden(ForbiddenCallback callback);
}
