package com.ss.android.socialbase.downloader.pool;

import java.io.IOException;

/**
 * A connection's writer for one range: chunks come from the shared queue and go back into it
 * tagged with the range's output, so the file writer thread writes them.
 */
public class AsyncWriter implements SegmentSource {
    private final SegmentQueue queue;
    private final SegmentOutput output;

    public AsyncWriter(SegmentQueue queue, SegmentOutput output) {
        this.queue = queue;
        this.output = output;
    }

    @Override
    public Chunk takeNode() throws InterruptException, InterruptedException {
        return queue.takeNode();
    }

    @Override
    public void write(Chunk chunk) throws IOException {
        chunk.source = output;
        queue.write(chunk);
    }
}
