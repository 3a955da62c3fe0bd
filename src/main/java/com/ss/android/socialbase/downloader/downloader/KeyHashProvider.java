package com.ss.android.socialbase.downloader.downloader;

/** Download id from a task key (URL) and a save path. */
public interface KeyHashProvider {
    int computeKeyHash(String key, String path);
}
