package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.st.FrsBlock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Views into byte buffers that keep the source's byte order, and the EOCD lookup.
 */
public final class BufferSlicer {
    private BufferSlicer() {
    }

    /**
     * Bytes [start, end) of src, whatever its position; src's position and limit stay as they were.
     */
    public static ByteBuffer slice(ByteBuffer src, int start, int end) {
        if (start < 0 || end < start || end > src.capacity()) {
            throw new IllegalArgumentException("bad range " + start + ".." + end + " of " + src.capacity());
        }
        int limit = src.limit();
        int position = src.position();
        try {
            ((Buffer) src).position(0);
            ((Buffer) src).limit(end);
            ((Buffer) src).position(start);
            ByteBuffer result = src.slice();
            result.order(src.order());
            return result;
        } finally {
            ((Buffer) src).position(0);
            ((Buffer) src).limit(limit);
            ((Buffer) src).position(position);
        }
    }

    /**
     * The next length bytes of src; src moves past them.
     */
    public static ByteBuffer slice(ByteBuffer src, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("size: " + length);
        }
        int limit = src.limit();
        int end = src.position() + length;
        if (end < src.position() || end > limit) {
            throw new BufferUnderflowException();
        }
        ((Buffer) src).limit(end);
        try {
            ByteBuffer result = src.slice();
            result.order(src.order());
            ((Buffer) src).position(end);
            return result;
        } finally {
            ((Buffer) src).limit(limit);
        }
    }

    public static FrsBlock<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        return ZipFormat.findEocd(file);
    }
}
