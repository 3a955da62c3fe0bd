package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.database.OnLoadedListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/** A store that loads everything it holds into the caller's arrays at start-up. */
public interface DownloadBinder extends DownloadBinderProvider {
    void init(SparseArray<DownloadInfo> downloadMap, SparseArray<List<DownloadChunk>> chunkMap, OnLoadedListener loadedListener);
}
