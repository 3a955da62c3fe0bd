/*
 * Hands a RandomAccessFile's channel, with an offset and a length, to FileChannelSlice, which is
 * returned as the ByteSource.
 */
package com.bytedance.sdk.component.panglearmor.apkinfo;

import java.io.RandomAccessFile;

/** Byte sources over files. */
public final class FileSources {
    private FileSources() {
    }

    public static ByteSource openSource(RandomAccessFile file, long offset, long length) {
        return new FileChannelSlice(file.getChannel(), offset, length);
    }
}
