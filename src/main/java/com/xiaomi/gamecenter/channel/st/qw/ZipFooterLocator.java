package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.st.FrsBlock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Locates the ZIP end-of-central-directory record: its bytes (with comment) and its offset.
 */
public final class ZipFooterLocator {
    private ZipFooterLocator() {
    }

    public static FrsBlock<ByteBuffer, Long> locateFooter(RandomAccessFile file) throws IOException {
        return ZipFormat.findEocd(file);
    }
}
