package com.bykv.vk.openvk.component.video.cache.datasource.disk;

import java.io.IOException;

/**
 * Random-access reads of one video, served from the disk cache and filled from the network on a
 * miss.
 */
public interface ProxyCache {

    /** Reads up to size bytes at position into buffer; returns the count, or -1 at the end. */
    int read(long position, byte[] buffer, int offset, int size) throws IOException;

    /** The video's full length in bytes, or -1 when it cannot be learnt. */
    long getTotalLength() throws IOException;

    void close();
}
