package com.ss.android.socialbase.downloader.pool;

/** Gives the file writer the next filled chunk of the queue. */
public interface ChunkTask {
    Chunk acquireNode() throws InterruptException, InterruptedException;
}
