package com.ss.android.socialbase.appdownloader.callback;

/**
 * Told when the delayed package receiver is registered (onSuccess) and unregistered (onFailure).
 */
public interface WifiStateCallback {

    void onSuccess();

    void onFailure();
}
