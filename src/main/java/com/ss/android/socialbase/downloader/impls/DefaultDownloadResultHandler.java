package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.network.NetworkQuality;

/** Default adjustment: a poor network gets one connection, otherwise the count stays. */
public class DefaultDownloadResultHandler implements ChunkAdjustCalculator {
    @Override
    public int adjustChunkCount(int chunkCount, NetworkQuality networkQuality) {
        if (networkQuality == NetworkQuality.POOR) {
            return 1;
        }
        return chunkCount;
    }
}
