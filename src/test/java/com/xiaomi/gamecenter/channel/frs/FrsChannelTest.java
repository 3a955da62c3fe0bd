/*
 * Builds a zip in memory and splices a block of id-keyed records into it between the entries and
 * the central directory. The EOCD's central-directory offset is then patched so the archive stays
 * valid. The first test checks that FrsEntry.saveTo removes the channel record, shrinks the file
 * by that record's size, and keeps both the zip and the signature record readable. The other tests
 * check that the EOCD is located when a comment follows it, and that parseRecords rejects a record
 * whose declared size runs past the block.
 */
package com.xiaomi.gamecenter.channel.frs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.xiaomi.gamecenter.channel.st.FrsBlock;
import com.xiaomi.gamecenter.channel.st.qw.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FrsChannelTest {
    /**
     * Record ids written into the block. The save path keeps the SIGNATURE_ID record and drops the
     * CHANNEL_ID one, as the first test checks.
     */
    private static final int CHANNEL_ID = 1296648281;
    private static final int SIGNATURE_ID = -262969152;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * With a null comment the EOCD is exactly the last 22 bytes of the archive, which apkWithBlock
     * relies on.
     */
    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write("dex bytes".getBytes("UTF-8"));
            out.closeEntry();
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    private static FrsEntry entry(int id, String data) {
        // The record value buffer is set to little-endian byte order.
        return new FrsEntry(id, ByteBuffer.wrap(data.getBytes()).order(ByteOrder.LITTLE_ENDIAN));
    }

    /** An archive with an Frs block (signature and channel pairs) between the entries and the central directory. */
    private File apkWithBlock() throws Exception {
        // The zip has no comment, so the tail copied below ends in a 22-byte EOCD.
        byte[] zip = zip(null);
        File plain = tmp.newFile();
        Files.write(plain.toPath(), zip);
        long cdOffset;
        try (RandomAccessFile raf = new RandomAccessFile(plain, "r")) {
            cdOffset = ZipFormat.readCentralDirOffset(BufferSlicer.findEndOfCentralDirectory(raf).first());
        }
        FrsArchive archive = new FrsArchive();
        archive.addEntry(entry(SIGNATURE_ID, "signature"));
        archive.addEntry(entry(CHANNEL_ID, "channel-42"));
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        archive.writeTo(new DataOutputStream(block));
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // The new file is laid out as the entries, then the block, then the central directory and
        // the EOCD.
        apk.write(zip, 0, (int) cdOffset);
        apk.write(block.toByteArray());
        byte[] tail = java.util.Arrays.copyOfRange(zip, (int) cdOffset, zip.length);
        // The central-directory offset sits 16 bytes into the EOCD, which starts 22 bytes before
        // the end. It is moved forward by the block's size, so a cdOffset of 100 with a 60-byte
        // block becomes 160.
        ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(tail.length - 22 + 16, (int) (cdOffset + block.size()));
        apk.write(tail);
        File file = tmp.newFile();
        Files.write(file.toPath(), apk.toByteArray());
        return file;
    }

    @Test
    public void savingDropsTheChannelPairAndKeepsTheArchiveReadable() throws Exception {
        File apk = apkWithBlock();
        long before = apk.length();

        // saveTo rewrites the archive file in place.
        FrsEntry.saveTo(apk, false);

        // Removing a record frees 12 bytes of framing plus its value. For "channel-42" that is 12
        // + 10 = 22 bytes.
        assertEquals(before - (12 + "channel-42".length()), apk.length());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("classes.dex"));
        }
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            FrsBlock<ByteBuffer, Long> eocd = BufferSlicer.findEndOfCentralDirectory(raf);
            FileChannel channel = raf.getChannel();
            // The block is read back by looking just before the central-directory offset that the
            // rewritten EOCD now holds.
            FrsBlock block = FrsArchive.readArchive(channel, ZipFormat.readCentralDirOffset(eocd.first()));
            Map records = FrsArchive.parseRecords((ByteBuffer) block.getValue());
            assertEquals(1, records.size());
            ByteBuffer signature = (ByteBuffer) records.get(SIGNATURE_ID);
            byte[] data = new byte[signature.remaining()];
            signature.get(data);
            // The remaining record's value must survive byte for byte.
            assertArrayEquals("signature".getBytes(), data);
        }
    }

    @Test
    public void eocdIsFoundBehindAComment() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), zip("a comment"));
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            FrsBlock<ByteBuffer, Long> eocd = BufferSlicer.findEndOfCentralDirectory(raf);
            // The EOCD buffer covers the 22 fixed bytes plus the 9-character comment, 31 bytes in
            // all.
            assertEquals(22 + 9, eocd.first().remaining());
            // second() is the file position where the EOCD starts.
            assertEquals(file.length() - 22 - 9, (long) eocd.second());
            // Bytes 20–21 of the EOCD hold the comment length.
            assertEquals(9, ZipFormat.getUnsignedShort(eocd.first(), 20));
            // Here the central directory ends right where the EOCD begins, so its offset equals
            // the EOCD position minus its size.
            assertEquals(eocd.second() - ZipFormat.readCentralDirSize(eocd.first()),
                    ZipFormat.readCentralDirOffset(eocd.first()));
            assertFalse(ZipFormat.isUnsupported(raf, eocd.second()));
        }
    }

    @Test
    public void recordLongerThanTheBlockIsRejected() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FrsArchive archive = new FrsArchive();
        archive.addEntry(entry(7, "payload"));
        archive.writeTo(new DataOutputStream(out));
        ByteBuffer page = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        assertTrue(FrsArchive.parseRecords(page).containsKey(7));
        // Offset 8 holds the first record's 8-byte size field. Setting it to 1000 claims more
        // bytes than the block holds, so parsing must throw FrsException.
        page.putLong(8, 1000L);
        try {
            FrsArchive.parseRecords(page);
            fail("record size beyond the block was accepted");
        } catch (FrsException expected) {
        }
    }
}
