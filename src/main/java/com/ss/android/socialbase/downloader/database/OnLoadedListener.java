package com.ss.android.socialbase.downloader.database;

/** Told when a store has loaded its records at start-up. */
public interface OnLoadedListener {
    void onLoaded();
}
