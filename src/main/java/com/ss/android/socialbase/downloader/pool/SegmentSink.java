package com.ss.android.socialbase.downloader.pool;

/** Takes back a chunk whose bytes were written, for reuse. */
public interface SegmentSink {
    void addPending(Chunk chunk);
}
