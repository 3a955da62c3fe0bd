package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.NetworkQuality;

/** Adjusts a chunk count to the current network quality. */
public interface ChunkAdjustCalculator {
    int adjustChunkCount(int chunkCount, NetworkQuality networkQuality);
}
