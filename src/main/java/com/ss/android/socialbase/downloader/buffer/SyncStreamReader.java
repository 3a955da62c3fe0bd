/*
 * Reads the source on the calling thread into a single chunk that each take refills and returns.
 * The chunk's data is therefore valid only until the next take. release has nothing to hand back,
 * and cancel closes the source.
 */
package com.ss.android.socialbase.downloader.buffer;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.pool.Chunk;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;

/** ChunkReader that reads on the caller's thread into one reused chunk. */
public class SyncStreamReader implements ChunkReader {
    private final InputStream source;
    private final Chunk chunk;

    public SyncStreamReader(InputStream source, int bufferSize) {
        this.source = source;
        // A size of zero or less falls back to an 8192-byte buffer.
        this.chunk = new Chunk(bufferSize > 0 ? bufferSize : 8192);
    }

    @Override
    public Chunk take() throws BaseException {
        try {
            // read blocks until bytes arrive, and length becomes -1 at end of stream. An
            // IOException is rethrown wrapped in a BaseException.
            chunk.length = source.read(chunk.buffer);
        } catch (IOException e) {
            throw new BaseException(1049, e);
        }
        return chunk;
    }

    @Override
    public void release(Chunk chunk) {
    }

    @Override
    public void cancel() {
        DownloadUtils.closeQuietly(source);
    }
}
