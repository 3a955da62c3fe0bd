package com.ss.android.socialbase.downloader.pool;

/**
 * A buffer of a reader or of the segmented downloader's queue: the bytes (data, also called
 * buffer), how many are valid (length, -1 at the end of a stream), the output they belong to and
 * the next chunk in a queue.
 */
public class Chunk {
    public final byte[] data;
    public final byte[] buffer;
    public int length;
    public SegmentOutput source;
    public Chunk next;

    public Chunk(int size) {
        this.data = new byte[size];
        this.buffer = this.data;
    }
}
