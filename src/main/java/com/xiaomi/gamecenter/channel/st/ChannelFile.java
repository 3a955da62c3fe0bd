/*
 * Embeds, reads, removes and digests a channel id stored at the tail of a zip file's end of
 * central directory comment. writeChannelId encrypts the id and writes the cipher bytes, a 2-byte
 * little-endian size and the six-byte ChannelMagic.MAGIC at the end of the file, enlarging the
 * comment length field so the archive stays well formed. readChannelId, computeDigest,
 * removeChannelId and stripChannelId each find that block backwards from the end: the last six
 * bytes must equal the magic, the two before them hold the block size, and the cipher bytes sit
 * just before those. encrypt and decrypt each build a 16-byte key from a hex string through
 * hexToBytes.
 */
package com.xiaomi.gamecenter.channel.st;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.channel.st.qw.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormat;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ChannelFile {
    /**
     * The four FrsBlock fields are public and, within this class, are read only by toString.
     */
    public FrsBlock header;
    public FrsBlock certificate;
    public FrsBlock signature;
    public FrsBlock trailer;

    /**
     * Reads the encrypted channel block stored before the magic trailer at the end of the file
     * and returns it decrypted.
     */
    public static String readChannelId(File apkFile) throws Exception {
        RandomAccessFile file = null;
        String mode = decrypt_string.decrypt(new int[]{55549, 143});
        String channelId;
        try {
            file = new RandomAccessFile(apkFile, mode);
            long length = file.length();
            byte[] magic = new byte[6];
            // length becomes the offset of the magic: for a 1000-byte file the magic sits at
            // 994..999 and the size field at 992..993. A file shorter than six bytes makes seek
            // throw an IOException.
            length -= 6L;
            file.seek(length);
            file.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(decrypt_string.decrypt(new int[]{17339, 193, 210, 203, 155, 205, 138, 155, 214,
                        218, 220, 210, 216, 155, 213, 212, 207, 155, 221, 212, 206, 213, 223}));
            }
            file.seek(length - 2);
            // The size is a signed little-endian short, so a stored size above 32767 reads as
            // negative and is rejected by the check below, just like zero.
            short blockSize = readShortLE(file);
            if (blockSize <= 0) {
                throw new Exception(decrypt_string.decrypt(new int[]{62714, 128, 147, 138, 218, 153, 146, 155, 148,
                        148, 159, 150, 218, 147, 148, 156, 149, 218, 148, 149, 142, 218, 156, 149, 143, 148, 158}));
            }
            // The cipher bytes end where the size field begins: with size 16 in the 1000-byte
            // example they occupy 976..991.
            file.seek((length - 2) - blockSize);
            byte[] bytes = new byte[blockSize];
            file.readFully(bytes);
            byte[] plain = decrypt(bytes);
            channelId = new String(plain, decrypt_string.decrypt(new int[]{23618, 23, 22, 4, 111, 122}));
        } catch (Throwable th) {
            if (file != null) {
                file.close();
            }
            throw th;
        }
        file.close();
        return channelId;
    }

    /**
     * Digests the file up to the channel block and returns the hex digest, or null when the file
     * carries no channel block.
     */
    public static String computeDigest(String outputPath, String sh) throws IOException, NoSuchAlgorithmException {
        // sh names the MessageDigest algorithm; an unknown name makes getInstance throw
        // NoSuchAlgorithmException.
        RandomAccessFile fileIn = new RandomAccessFile(outputPath, decrypt_string.decrypt(new int[]{49112, 170}));
        long length = fileIn.length();
        length -= 6L;
        fileIn.seek(length);
        byte[] buff = new byte[6];
        fileIn.readFully(buff);
        if (hasMagic(buff)) {
            fileIn.seek(length - 2);
            short blockSize = readShortLE(fileIn);
            if (blockSize > 0) {
                long read = 0;
                fileIn.seek(0);
                MessageDigest digest = MessageDigest.getInstance(sh);
                byte[] buffer = new byte[8192];
                // The digest covers everything up to the block except its last two bytes. It
                // leaves out the cipher bytes, size field and magic, and also the two bytes just
                // before the block. Example: length 1000 and block size 16 give 974 digested
                // bytes, while the block starts at 976. When writeChannelId wrote into a record
                // with no comment, those two bytes are the comment length field.
                long remaining = fileIn.length() - (blockSize + 6 + 4);
                while (read < remaining) {
                    long l = remaining - read;
                    // Reads in chunks of at most 8192 bytes so the last chunk never runs past
                    // remaining; an early end of file ends the loop.
                    long r = l > 8192L ? 8192L : l;
                    int n = fileIn.read(buffer, 0, (int) r);
                    if (n == -1) {
                        break;
                    }
                    read += n;
                    digest.update(buffer, 0, n);
                }
                // Feeding two zero bytes where the omitted field was makes the digest equal that
                // of the archive with an empty comment, as it was before writeChannelId ran.
                digest.update((byte) 0);
                digest.update((byte) 0);

                fileIn.close();
                // Returns the hex form of the digest; the null below covers a missing magic or a
                // non-positive size.
                return HexEncoder.encode(digest.digest());
            }
        }
        fileIn.close();
        return null;
    }

    /**
     * Reads exactly two bytes (readFully throws EOFException at end of file) as a signed
     * little-endian short, so bytes 0x10 0x00 give 16.
     */
    private static short readShortLE(DataInput input) throws IOException {
        byte[] b = new byte[2];
        input.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Writes the low 16 bits of i in little-endian order; values past 65535 wrap, so 65552 is
     * written as 16.
     */
    private static void writeShortLE(int i, DataOutput output) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(2);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.putShort((short) (i & 65535));
        output.write(allocate.array());
    }

    /**
     * Appends the encrypted channel id, its length and the magic trailer to the zip comment.
     */
    public static void writeChannelId(File apkFile, String channelId) throws Exception {
        FrsBlock overlapInfo;
        // A null, missing or non-regular file, or a null or empty id, is rejected before anything
        // is opened, and the message includes both arguments.
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile() || channelId == null || channelId.isEmpty()) {
            throw new Exception(new StringBuilder(decrypt_string.decrypt(new int[]{30893, 221, 204, 223, 204, 192,
                    141, 200, 223, 223, 194, 223, 141, 129, 141, 203, 196, 193, 200, 141, 151, 141})).append(apkFile)
                    .append(decrypt_string.decrypt(new int[]{32917, 181, 185, 181, 246, 253, 244, 251, 251, 240, 249,
                            181, 175, 181})).append(channelId).toString());
        }
        // Encrypting first means a key or cipher failure aborts before the file is touched.
        byte[] bytes = encrypt(channelId);
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            overlapInfo = null;
        } else {
            RandomAccessFile file = new RandomAccessFile(apkFile, decrypt_string.decrypt(new int[]{13187, 241}));
            try {
                // findEndOfCentralDirectory yields the record as a ByteBuffer (first) and its file
                // offset as a Long (second). The file is closed right after this check and
                // reopened for writing below.
                overlapInfo = BufferSlicer.findEndOfCentralDirectory(file);
                if (ZipFormat.isUnsupported(file, ((Long) overlapInfo.second()).longValue())) {
                    throw new ZipFormatException(decrypt_string.decrypt(new int[]{59095, 141, 158, 135, 225, 227, 247,
                            150, 135, 156, 247, 185, 184, 163, 247, 164, 162, 167, 167, 184, 165, 163, 178, 179}));
                }
            } finally {
                file.close();
            }
        }
        int contentLength;
        int remaining = ((ByteBuffer) overlapInfo.first()).remaining();
        String mode = decrypt_string.decrypt(new int[]{13039, 157, 152});
        RandomAccessFile file;
        // 22 bytes: end of central directory record without a comment
        if (remaining == 22) {
            file = new RandomAccessFile(apkFile, mode);
            // Without a comment the record ends the file, so its comment length field is the last
            // two bytes and the comment starts right after it.
            file.seek(apkFile.length() - 2L);
            contentLength = bytes.length + 2;
            // Comment length is cipher bytes + 2 size bytes + 6 magic bytes, so 16 cipher bytes
            // give 24. The block is then written where the comment begins.
            writeShortLE(contentLength + 6, file);
            file.write(bytes);
            writeShortLE(bytes.length, file);
            file.write(ChannelMagic.MAGIC);
            file.close();
            return;
        }
        // With an existing comment the block is appended after it. If the magic is already
        // present, the file is left unchanged, so a second call does not add a second id.
        if (!hasChannelBlock(apkFile)) {
            int commentLength = ZipFormat.getUnsignedShort((ByteBuffer) overlapInfo.first(), 20);
            // The new comment length is the old comment length plus cipher bytes plus 8; an old
            // 10-byte comment and 16 cipher bytes give 34.
            contentLength = bytes.length + commentLength + 2;
            file = new RandomAccessFile(apkFile, mode);
            // Offset 20 in the record is the comment length field and offset 22 is where the
            // comment starts. The block therefore goes just past the old comment.
            file.seek(((Long) overlapInfo.second()).longValue() + 22L - 2L);
            writeShortLE(contentLength + 6, file);
            file.seek(((Long) overlapInfo.second()).longValue() + 22L + commentLength);
            file.write(bytes);
            writeShortLE(bytes.length, file);
            file.write(ChannelMagic.MAGIC);
            file.close();
        }
    }

    public static byte[] encrypt(String plainText) throws Exception {
        String str = decrypt_string.decrypt(new int[]{44218, 241, 223, 195, 123520, 120512, 212, 207, 214, 214});
        String keyHex = decrypt_string.decrypt(new int[]{24507, 138, 221, 140, 217, 138, 141, 130, 216, 131, 143, 141,
                221, 137, 138, 131, 218, 217, 142, 142, 137, 221, 218, 131, 137, 221, 217, 221, 131, 141, 140, 142,
                131});
        try {
            // A null key (odd-length hex) or a key that is not 16 bytes throws inside the try, so
            // the catch wraps it like any cipher failure.
            byte[] key = hexToBytes(keyHex);
            if (key == null) {
                System.out.print(str);
                throw new Exception(str);
            }
            if (key.length != 16) {
                throw new Exception(decrypt_string.decrypt(new int[]{49886, 149, 187, 167, 87969, 105592, 101587,
                        107761, 239, 232, 101779}));
            }
            SecretKeySpec keySpec = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{44271, 174, 170, 188}));
            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{31611, 58, 62, 40, 84, 62, 56, 57, 84,
                    43, 48, 56, 40, 78, 43, 26, 31, 31, 18, 21, 28}));
            // Mode 1 is Cipher.ENCRYPT_MODE; the id is turned into bytes with the named charset
            // before encryption.
            cipher.init(1, keySpec);
            return cipher.doFinal(plainText.getBytes(decrypt_string.decrypt(new int[]{21541, 112, 113, 99, 8, 29})));
        } catch (Exception e) {
            System.out.println(decrypt_string.decrypt(new int[]{64966, 135, 131, 149, 110438, 108032, 107767, 94435}));
            throw new Exception(decrypt_string.decrypt(new int[]{20874, 203, 207, 217, 66346, 68172, 115859, 121445}),
                    e);
        }
    }

    public static byte[] decrypt(byte[] cipherText) throws Exception {
        String str = decrypt_string.decrypt(new int[]{33087, 116, 90, 70, 118533, 129861, 81, 74, 83, 83});
        String keyHex = decrypt_string.decrypt(new int[]{15807, 142, 217, 136, 221, 142, 137, 134, 220, 135, 139, 137,
                217, 141, 142, 135, 222, 221, 138, 138, 141, 217, 222, 135, 141, 217, 221, 217, 135, 137, 136, 138,
                135});
        try {
            byte[] key = hexToBytes(keyHex);
            if (key == null) {
                System.out.print(str);
                throw new Exception(str);
            }
            if (key.length != 16) {
                throw new Exception(decrypt_string.decrypt(new int[]{19269, 14, 32, 60, 122426, 71139, 66888, 77162,
                        116, 115, 66568}));
            }
            SecretKeySpec keySpec = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{56799, 158, 154, 140}));
            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{26513, 208, 212, 194, 190, 212, 210,
                    211, 190, 193, 218, 210, 194, 164, 193, 240, 245, 245, 248, 255, 246}));
            // Mode 2 is Cipher.DECRYPT_MODE. Apart from the mode, the steps mirror encrypt,
            // including the 16-byte key check and the wrapping of failures.
            cipher.init(2, keySpec);
            return cipher.doFinal(cipherText);
        } catch (Exception e) {
            System.out.println(decrypt_string.decrypt(new int[]{17688, 89, 93, 75, 118011, 73438, 72745, 116797}));
            throw new Exception(decrypt_string.decrypt(new int[]{50907, 154, 158, 136, 103547, 105757, 86978, 85300}),
                    e);
        }
    }

    /**
     * Reports only whether the last six bytes equal the magic; the size field is not checked. A
     * file shorter than six bytes makes seek throw.
     */
    private static boolean hasChannelBlock(File outputPath) throws IOException {
        String mode = decrypt_string.decrypt(new int[]{43599, 61});
        RandomAccessFile fileIn = null;
        boolean found;
        try {
            fileIn = new RandomAccessFile(outputPath, mode);
            long length = fileIn.length();
            length -= 6L;
            byte[] buff = new byte[6];
            fileIn.seek(length);
            fileIn.readFully(buff);
            found = hasMagic(buff);
        } catch (Throwable th) {
            if (fileIn != null) {
                fileIn.close();
            }
            throw th;
        }
        fileIn.close();
        return found;
    }

    /**
     * Compares byte by byte against ChannelMagic.MAGIC; any array that is not exactly six bytes
     * long gives false.
     */
    private static boolean hasMagic(byte[] bytes) {
        int length = bytes.length;
        if (length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (bytes[i] != ChannelMagic.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns each pair of hex digits into one byte, so "0aff" gives {10, -1}. Odd length returns
     * null, and a non-hex pair makes parseInt throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        if (length % 2 == 1) {
            return null;
        }
        byte[] bytes = new byte[(length / 2)];
        int i = 0;
        while (i != length / 2) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);
            i++;
        }
        return bytes;
    }

    /**
     * Resets the zip comment length and truncates the channel block, length field and magic trailer.
     */
    public static boolean removeChannelId(File apkFile) throws Exception {
        // Only the file itself is validated here; whether it carries a block is checked after
        // opening.
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            throw new Exception(new StringBuilder(decrypt_string.decrypt(new int[]{32652, 252, 237, 254, 237, 225, 172,
                    233, 254, 254, 227, 254, 172, 160, 172, 234, 229, 224, 233, 172, 182, 172})).append(apkFile)
                    .toString());
        }
        String mode = decrypt_string.decrypt(new int[]{28319, 237, 232});
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apkFile, mode);
            long length = file.length() - 6L;
            byte[] magic = new byte[6];
            file.seek(length);
            file.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(decrypt_string.decrypt(new int[]{19538, 40, 59, 34, 114, 36, 99, 114, 63, 51, 53,
                        59, 49, 114, 60, 61, 38, 114, 52, 61, 39, 60, 54}));
            }
            file.seek(length - 2);
            short blockSize = readShortLE(file);
            if (blockSize <= 0) {
                throw new Exception(decrypt_string.decrypt(new int[]{30067, 9, 26, 3, 83, 16, 27, 18, 29, 29, 22, 31,
                        83, 26, 29, 21, 28, 83, 29, 28, 7, 83, 21, 28, 6, 29, 23}));
            }
            // The record is looked up after the size is read, so the comment length can be cut by
            // the same amount that is truncated.
            FrsBlock eocd = BufferSlicer.findEndOfCentralDirectory(file);
            int commentLength = ZipFormat.getUnsignedShort((ByteBuffer) eocd.first(), 20);
            file.seek(((Long) eocd.second()).longValue() + 20L);
            // Shrinks the comment by block size + 8 (size field and magic), so a 24-byte comment
            // holding a 16-byte block drops to 0. This relies on the block being the comment's
            // tail, as writeChannelId lays it out.
            writeShortLE(commentLength - (blockSize + 6 + 2), file);
            // Truncating by the same 24 bytes drops the cipher bytes, size field and magic. The
            // length field was rewritten first, so it already matches the shortened comment.
            file.setLength(apkFile.length() - (blockSize + 6 + 2));
            file.close();
        } catch (Throwable th) {
            if (file != null) {
                file.close();
            }
            throw th;
        }
        file.close();
        return true;
    }

    /**
     * Same as {@link #removeChannelId(File)}, but first checks that the channel block can be read.
     */
    public static boolean stripChannelId(File apkFile) throws Exception {
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            throw new Exception(new StringBuilder(decrypt_string.decrypt(new int[]{17396, 132, 149, 134, 149, 153, 212,
                    145, 134, 134, 155, 134, 212, 216, 212, 146, 157, 152, 145, 212, 206, 212})).append(apkFile)
                    .toString());
        }
        // readChannelId throws if the magic, size or decryption fails, so an unreadable block
        // stops the call before anything is rewritten.
        readChannelId(apkFile);
        String mode = decrypt_string.decrypt(new int[]{16504, 10, 15});
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apkFile, mode);
            long length = file.length() - 6L;
            byte[] magic = new byte[6];
            file.seek(length);
            file.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(decrypt_string.decrypt(new int[]{2267, 161, 178, 171, 251, 173, 234, 251, 182, 186,
                        188, 178, 184, 251, 181, 180, 175, 251, 189, 180, 174, 181, 191}));
            }
            file.seek(length - 2);
            short blockSize = readShortLE(file);
            if (blockSize <= 0) {
                throw new Exception(decrypt_string.decrypt(new int[]{48524, 246, 229, 252, 172, 239, 228, 237, 226,
                        226, 233, 224, 172, 229, 226, 234, 227, 172, 226, 227, 248, 172, 234, 227, 249, 226, 232}));
            }
            FrsBlock eocd = BufferSlicer.findEndOfCentralDirectory(file);
            int commentLength = ZipFormat.getUnsignedShort((ByteBuffer) eocd.first(), 20);
            file.seek(((Long) eocd.second()).longValue() + 20L);
            // Same arithmetic as removeChannelId: the comment length and the file length both
            // shrink by block size + 8.
            writeShortLE(commentLength - (blockSize + 6 + 2), file);
            file.setLength(apkFile.length() - (blockSize + 6 + 2));
            file.close();
        } catch (Throwable th) {
            if (file != null) {
                file.close();
            }
            throw th;
        }
        file.close();
        return true;
    }

    /**
     * Looks up the signing entries; the result is true in every case.
     */
    public static boolean hasSigningEntry(File apkFile) {
        try (JarFile jarFile = new JarFile(apkFile)) {
            // Looks up one entry by exact name, then scans for the first entry whose name matches
            // a pattern. Both lookups run, but neither changes the returned value.
            JarEntry jarEntry = jarFile.getJarEntry(decrypt_string.decrypt(new int[]{9735, 74, 66, 83, 70, 42, 78, 73,
                    65, 40, 74, 70, 73, 78, 65, 66, 84, 83, 41, 74, 65}));
            JarEntry matchedEntry = null;
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().matches(decrypt_string.decrypt(new int[]{52460, 161, 169, 184, 173, 193, 165,
                        162, 170, 195, 176, 155, 199, 176, 194, 191, 170}))) {
                    matchedEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }
            if (jarEntry != null && matchedEntry != null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            // An unreadable jar only prints the stack trace.
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public String toString() {
        // Labels and concatenates the four FrsBlock fields; StringBuilder appends a null field as
        // the text null.
        return new StringBuilder(decrypt_string.decrypt(new int[]{61051, 22, 56, 20, 21, 15, 30, 21, 15, 62, 21, 15, 9,
                2, 91, 65, 91})).append(this.header)
                .append(decrypt_string.decrypt(new int[]{2236, 156, 144, 156, 209, 239, 223, 212, 217, 209, 217, 234,
                        142, 254, 208, 211, 223, 215, 156, 134, 156})).append(this.certificate)
                .append(decrypt_string.decrypt(new int[]{7246, 110, 98, 110, 35, 13, 43, 32, 58, 60, 47, 34, 10, 39,
                        60, 110, 116, 110})).append(this.signature)
                .append(decrypt_string.decrypt(new int[]{48209, 113, 125, 113, 60, 20, 62, 50, 53, 113, 107, 113}))
                .append(this.trailer).toString();
    }
}
