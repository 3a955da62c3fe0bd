package com.ss.android.socialbase.appdownloader.callback;

/**
 * Outcome of the ask-to-enable-notifications prompt.
 */
public interface DownloadCallback {

    void onSuccess();

    void onFail();
}
