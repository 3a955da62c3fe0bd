package com.ss.android.socialbase.downloader.database;

public interface OnLoadedListener {
}
