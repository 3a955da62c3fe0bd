/*
 * Reads the ZIP end-of-central-directory record: findEocd searches the file's last bytes for it,
 * and the getters read little-endian fields relative to the buffer's position, so they work
 * directly on the slice findEocd returns. isUnsupported checks for a ZIP64 locator right before
 * the record.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.st.FrsBlock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the fields of a ZIP end-of-central-directory record (EOCD).
 */
public final class ZipFormat {
    static final int EOCD_SIGNATURE = 0x06054b50;
    static final int EOCD_MIN_SIZE = 22;
    static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    static final int ZIP64_LOCATOR_SIZE = 20;

    private ZipFormat() {
    }

    /**
     * Finds the EOCD record; the buffer holds the record and its comment, little-endian.
     */
    static FrsBlock<ByteBuffer, Long> findEocd(RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new IOException("file shorter than an EOCD record: " + fileSize);
        }
        // The comment length field is 16 bits, so at most 65535 comment bytes follow the record; a
        // 1000-byte file allows 978.
        int maxComment = (int) Math.min(fileSize - EOCD_MIN_SIZE, 0xffff);
        ByteBuffer tail = ByteBuffer.allocate(maxComment + EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        long tailStart = fileSize - tail.capacity();
        file.seek(tailStart);
        file.readFully(tail.array());
        // Scans from an empty comment upward and accepts a signature only where its comment-length
        // field equals the bytes after the record, so signature bytes inside a comment are
        // skipped.
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tail.capacity() - EOCD_MIN_SIZE - comment;
            if (tail.getInt(pos) == EOCD_SIGNATURE && getUnsignedShort(tail, pos + 20) == comment) {
                tail.position(pos);
                // The slice starts at the record, so field offsets such as 16 for the central
                // directory offset count from it.
                ByteBuffer eocd = tail.slice().order(ByteOrder.LITTLE_ENDIAN);
                return FrsBlock.of(eocd, tailStart + pos);
            }
        }
        throw new IOException("no ZIP end of central directory record");
    }

    /**
     * True when a ZIP64 EOCD locator sits right before the EOCD: such archives are not handled.
     */
    public static boolean isUnsupported(RandomAccessFile file, long eocdOffset) throws IOException {
        // Too close to the file start for a 20-byte locator to fit.
        if (eocdOffset < ZIP64_LOCATOR_SIZE) {
            return false;
        }
        file.seek(eocdOffset - ZIP64_LOCATOR_SIZE);
        byte[] sig = new byte[4];
        file.readFully(sig);
        return ByteBuffer.wrap(sig).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static boolean hasExtraData(RandomAccessFile file, long eocdOffset) throws IOException {
        return isUnsupported(file, eocdOffset);
    }

    public static int getUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(buffer.position() + offset) & 0xffff;
    }

    static long getUnsignedInt(ByteBuffer buffer, int offset) {
        // Masked into a long so values at or above 2^31 stay positive.
        return buffer.getInt(buffer.position() + offset) & 0xffffffffL;
    }

    public static long readCentralDirOffset(ByteBuffer eocd) {
        return getUnsignedInt(eocd, 16);
    }

    public static long readCentralDirSize(ByteBuffer eocd) {
        return getUnsignedInt(eocd, 12);
    }
}
