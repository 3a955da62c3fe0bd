package com.ss.android.fingerprint;

import java.io.IOException;

/**
 * A readable, seekable byte source that FileHasher samples blocks from.
 */
public interface DataSource {
    long length() throws IOException;

    int read(byte[] buf, int off, int len) throws IOException;

    void seek(long offsetFromHead, long length) throws IOException;

    void close() throws IOException;
}
