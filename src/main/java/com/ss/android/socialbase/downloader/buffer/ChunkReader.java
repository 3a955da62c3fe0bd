package com.ss.android.socialbase.downloader.buffer;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.pool.Chunk;

/** Reads a stream in chunks: take the next filled chunk (length -1 at the end), then release it. */
public interface ChunkReader {
    Chunk take() throws BaseException, InterruptedException;

    void release(Chunk chunk);

    void cancel();
}
