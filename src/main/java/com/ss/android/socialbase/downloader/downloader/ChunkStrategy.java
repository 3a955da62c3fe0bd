package com.ss.android.socialbase.downloader.downloader;

/** Number of connections (chunks) for a file of the given length. */
public interface ChunkStrategy {
    int calculateChunkCount(long contentLength);
}
