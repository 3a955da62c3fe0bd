package com.ss.android.downloadlib.addownload.pending;

/**
 * Deletes the download a tip asked about.
 */
public interface PendingListener {
    void delete();
}
