package com.ss.android.downloadlib.addownload.compliance;

/**
 * The result of a compliance request.
 */
public interface ResultCallback {
    void onSuccess(String result);

    void onFail();
}
