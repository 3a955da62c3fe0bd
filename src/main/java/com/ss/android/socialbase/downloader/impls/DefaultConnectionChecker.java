package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;

/** Default chunk count: one connection below 2 MB, two below 10 MB, else three. */
public class DefaultConnectionChecker implements ChunkStrategy {
    @Override
    public int calculateChunkCount(long contentLength) {
        if (contentLength < 2L * 1024 * 1024) {
            return 1;
        }
        if (contentLength < 10L * 1024 * 1024) {
            return 2;
        }
        return 3;
    }
}
