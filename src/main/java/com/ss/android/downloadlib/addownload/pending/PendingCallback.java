package com.ss.android.downloadlib.addownload.pending;

/**
 * The answer to a tip dialog: go on, or leave it.
 */
public interface PendingCallback {
    void onConfirm();

    void onCancel();
}
