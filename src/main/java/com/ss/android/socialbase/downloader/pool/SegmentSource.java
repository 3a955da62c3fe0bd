package com.ss.android.socialbase.downloader.pool;

import java.io.IOException;

/** Where a connection puts the bytes it reads: an empty chunk to fill, then the filled chunk. */
public interface SegmentSource {
    Chunk takeNode() throws InterruptException, InterruptedException;

    void write(Chunk chunk) throws IOException;
}
