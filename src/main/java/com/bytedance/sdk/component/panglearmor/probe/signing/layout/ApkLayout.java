/*
 * Scans the end of a source backwards for the ZIP end-of-central-directory record and keeps the
 * central directory offset stored in it. SignerReader uses that offset.
 */
package com.bytedance.sdk.component.panglearmor.probe.signing.layout;

import com.bytedance.sdk.component.panglearmor.apkinfo.ByteSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Where the ZIP central directory of an APK starts, found through its end record. */
public class ApkLayout {
    private static final int EOCD_MAGIC = 0x06054b50;
    private static final int EOCD_MIN = 22;

    private final long centralDirectoryOffset;

    private ApkLayout(long centralDirectoryOffset) {
        this.centralDirectoryOffset = centralDirectoryOffset;
    }

    public long getCentralDirectoryOffset() {
        return centralDirectoryOffset;
    }

    /** Throws IOException when the source holds no ZIP end record. */
    public static ApkLayout locate(ByteSource source) throws IOException {
        long size = source.size();
        if (size < EOCD_MIN) {
            throw new IOException("not a zip file");
        }
        // The record is 22 bytes plus a comment of at most 65535 bytes, so it lies within that
        // tail. A smaller source is read whole.
        int tail = (int) Math.min(size, EOCD_MIN + 0xffff);
        ByteBuffer buffer = source.read(size - tail, tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int pos = tail - EOCD_MIN; pos >= 0; pos--) {
            if (buffer.getInt(pos) == EOCD_MAGIC) {
                int commentLength = buffer.getShort(pos + 20) & 0xffff;
                // Only a record whose comment runs exactly to the end counts, which rejects magic
                // bytes inside a comment.
                if (pos + EOCD_MIN + commentLength == tail) {
                    // The offset is at byte 16, an unsigned 32-bit value widened to long.
                    return new ApkLayout(buffer.getInt(pos + 16) & 0xffffffffL);
                }
            }
        }
        throw new IOException("no zip end record");
    }
}
