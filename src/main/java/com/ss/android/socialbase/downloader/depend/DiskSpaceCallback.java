package com.ss.android.socialbase.downloader.depend;

/** Told when the host has freed space. */
public interface DiskSpaceCallback {
    void onSpaceReleased();
}
