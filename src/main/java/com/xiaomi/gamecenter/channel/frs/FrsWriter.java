package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.FrsBlock;
import com.xiaomi.gamecenter.channel.st.qw.ZipFooterLocator;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * Rewrites the Frs block that sits before an archive's central directory without the record of the
 * given id, and moves the central directory offset in the EOCD to match.
 */
final class FrsWriter {
    private FrsWriter() {
    }

    /**
     * Returns false when the block holds no record of that id (the file is left as it was).
     */
    @SuppressWarnings("unchecked")
    static boolean write(File file, int id, boolean compress) throws FrsException, IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            FrsBlock<ByteBuffer, Long> footer = ZipFooterLocator.locateFooter(raf);
            long footerOffset = footer.getOffset();
            long cdOffset = ZipFormat.readCentralDirOffset(footer.getValue());
            FrsBlock block = FrsArchive.readArchive(raf.getChannel(), cdOffset);
            long blockStart = (Long) block.getOffset();
            Map<Integer, ByteBuffer> records = FrsArchive.parseRecords((ByteBuffer) block.getValue());
            if (records.remove(id) == null) {
                return false;
            }
            FrsArchive archive = new FrsArchive();
            for (Map.Entry<Integer, ByteBuffer> record : records.entrySet()) {
                archive.addEntry(new FrsEntry(record.getKey(), record.getValue()));
            }
            byte[] tail = new byte[(int) (raf.length() - cdOffset)];
            raf.seek(cdOffset);
            raf.readFully(tail);
            raf.setLength(blockStart);
            raf.seek(blockStart);
            long size = archive.writeTo(raf);
            long newCdOffset = blockStart + 8 + size;
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt((int) (footerOffset - cdOffset) + 16, (int) newCdOffset);
            raf.write(tail);
            return true;
        }
    }
}
