/*
 * Exposes a window of a FileChannel, starting at offset and spanning length bytes, as a
 * ByteSource. Offsets passed to slice, readInto and read are relative to that window and are
 * checked by checkRange against size() before use. Sub-slices share the same channel and add their
 * offset to the parent's. Reads lock on the shared channel so that setting the position and
 * reading stay paired when several slices use it.
 */
package com.bytedance.sdk.component.panglearmor.apkinfo;

import com.common.decrypt_string;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileChannelSlice implements ByteSource {
    /**
     * Shared by every slice derived from this one; nothing here closes it.
     */
    private final FileChannel channel;
    /**
     * Absolute start of the window in the channel; reads add the relative offset to it.
     */
    private final long offset;
    private final long length;

    @Override
    public ByteSource slice(long offset, long length) {
        return this.createSlice(offset, length);
    }

    /**
     * Negative values are rejected before any field is assigned.
     */
    public FileChannelSlice(FileChannel channel, long offset, long length) {
        if (offset < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{
                    63976, 135, 142, 142, 155, 141, 156, 210, 200
            })+offset);
        }
        if (length < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{
                    58403, 80, 74, 89, 70, 25, 3
            })+length);
        }
        this.channel = channel;
        this.offset = offset;
        this.length = length;
    }


    @Override
    public long size() {
        // Returns the window length. A length of -1 is answered with the channel's size instead,
        // or 0 if that cannot be read.
        long offset = length;
        if (offset == -1) {
            try {
                offset = channel.size();
            } catch (IOException e) {
                offset = 0;
            }
        }
        return offset;
    }

    /**
     * The relative range is checked against this slice's size. Requesting the whole window returns
     * this slice itself. Otherwise the child starts at this.offset + offset; for example, slicing
     * (10, 20) out of a slice at 100 gives a window at 110 with length 20.
     */
    public FileChannelSlice createSlice(long offset, long length) {
        long sz = size();
        checkRange(offset, length, sz);
        if (offset == 0 && length == sz) {
            return this;
        }
        return new FileChannelSlice(channel, this.offset + offset, length);
    }

    public void readInto(long offset, int size, ByteBuffer buffer) throws IOException {
        checkRange(offset, size, size());
        if (size == 0) {
            return;
        }
        // The buffer must have room for all size bytes; otherwise nothing is read.
        if (size > buffer.remaining()) {
            throw new BufferOverflowException();
        }
        long offs = this.offset + offset;
        int lim = buffer.limit();
        try {
            ((Buffer) buffer).limit(buffer.position() + size);
            int remaining = size;
            // A single read may return fewer bytes than requested, so the loop continues from the
            // advanced offset until all bytes are read. Hitting end of file fails instead.
            while (remaining > 0) {
                // Position and read are paired under the channel lock; otherwise slices sharing
                // the channel could move the position between the two calls.
                synchronized (channel) {
                    channel.position(offs);
                    int bytes = channel.read(buffer);
                    if (bytes < 0) {
                        throw new IOException("Unexpected end of file at offset " + offs);
                    }
                    offs += bytes;
                    remaining -= bytes;
                }
            }
        } finally {
            ((Buffer) buffer).limit(lim);
        }
    }

    @Override
    public ByteBuffer read(long offset, int size) throws IOException {
        // Checking here makes a negative size raise IndexOutOfBoundsException before
        // ByteBuffer.allocate is reached.
        if (size < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{
                    58295, 196, 222, 205, 210, 141, 151
            }) + size);
        }

        ByteBuffer buffer = ByteBuffer.allocate(size);
        this.readInto(offset, size, buffer);
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * Throws IndexOutOfBoundsException for a negative offset or size, an offset past totalSize, an
     * end that overflows long, or an end past totalSize. offset equal to totalSize with size 0
     * passes.
     */
    private static void checkRange(long offset, long size, long totalSize) {
        if (offset < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{
                    9291, 36, 45, 45, 56, 46, 63, 113, 107
            }) + offset);
        }
        if (size < 0L) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{
                    63440, 163, 185, 170, 181, 234, 240
            })+size);
        }
        String closing = decrypt_string.decrypt(new int[]{
                18751, 22
        });
        String sourceSizePart = decrypt_string.decrypt(new int[]{
                23281, 216, 209, 207, 209, 130, 158, 132, 131, 146, 148, 209, 130, 152, 139, 148, 209, 217
        });
        String offsetPart = decrypt_string.decrypt(new int[]{
                17764, 11, 2, 2, 23, 1, 16, 68, 76
        });
        if (offset > totalSize) {
            throw new IndexOutOfBoundsException(offsetPart + offset + sourceSizePart + totalSize + closing);
        }

        long end = offset + size;
        String sizePart = decrypt_string.decrypt(new int[]{
                51640, 145, 152, 147, 152, 203, 209, 194, 221, 152, 144
        });
        // offset + size wraps to a negative value past Long.MAX_VALUE; end < offset catches this
        // before the end check could be fooled by it.
        if (end < offset) {
            throw new IndexOutOfBoundsException(offsetPart + offset + sizePart + size + decrypt_string.decrypt(new int[]{
                    17696, 9, 0, 79, 86, 69, 82, 70, 76, 79, 87
            }));
        }
        // With totalSize 100, offset 90 and size 20 the end is 110 and is rejected, while size 10
        // ends exactly at 100 and passes.
        if (end > totalSize) {
            throw new IndexOutOfBoundsException(offsetPart + offset + sizePart + size + sourceSizePart + totalSize + closing);
        }
    }
}
