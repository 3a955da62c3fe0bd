package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** Outcome of an asynchronous check. */
public interface ResultCallback {
    void onSuccess();

    void onFailed(BaseException e);
}
