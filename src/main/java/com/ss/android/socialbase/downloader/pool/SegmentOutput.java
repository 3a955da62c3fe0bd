package com.ss.android.socialbase.downloader.pool;

import java.io.IOException;

/** The file side of one range: writes chunks at the range's offset, flushes, syncs and closes. */
public interface SegmentOutput {
    void write(Chunk chunk) throws IOException;

    void flushBuffer() throws IOException;

    void sync() throws IOException;

    void close();

    Segment getSegment();
}
