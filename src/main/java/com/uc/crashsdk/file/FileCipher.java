/*
 * Stores text in files encoded with an 8-entry XOR key and guarded by a two-byte checksum trailer,
 * and gzip-compresses files on disk. writeEncryptedFile turns the content into bytes, encodes them
 * with xorEncode and writes them to a freshly created file. readDecryptedFile reads the whole
 * file, and xorDecode rejects it when the trailer does not match the checksum it recomputes.
 * Failures are logged and reported as null, false or the unchanged file name rather than thrown.
 */
package com.uc.crashsdk.file;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class FileCipher {
    // 8-entry XOR keys; placeholder values, set the real keys here
    private static final int[] KEY_C = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] KEY_B = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Used by both the read and write paths, so changing it makes existing files fail the
     * checksum. It must have exactly 8 entries, or encoding and decoding return null.
     */
    private static final int[] DEFAULT_KEY = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Returns null for a missing file, for a file shorter than the two trailer bytes, for a
     * checksum mismatch and for content that decodes to nothing. Bytes become a String with the
     * platform default charset, matching getBytes in writeEncryptedFile.
     */
    public static String readDecryptedFile(String path) {
        FileInputStream input = null;
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            input = new FileInputStream(file);
            byte[] data = new byte[((int) file.length())];
            input.read(data);
            FileUtil.closeQuietly(input);
            byte[] decoded = xorDecode(data, DEFAULT_KEY);
            if (decoded != null && decoded.length > 0) {
                // Drop a trailing newline
                if (decoded[decoded.length - 1] == 10) {
                    return new String(decoded, 0, decoded.length - 1);
                }
                return new String(decoded);
            }
            FileUtil.closeQuietly(input);
            return null;
        } catch (Exception e) {
            FileUtil.logError(e);
            FileUtil.closeQuietly(input);
            return null;
        } catch (Throwable t) {
            FileUtil.closeQuietly(input);
            throw t;
        }
    }

    /**
     * Returns false when the stream cannot be opened, encoding fails or the write throws; the
     * stream is closed on each of those paths. Content must not be null, since getBytes runs
     * outside any try.
     */
    public static boolean writeEncryptedFile(String path, String content) {
        FileOutputStream output = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            output = new FileOutputStream(file);

        } catch (Throwable e) {
            FileUtil.logError(e);
        }
        if (output == null) {
            return false;
        } else {
            byte[] encoded = xorEncode(content.getBytes(), DEFAULT_KEY);
            if (encoded == null) {
                FileUtil.closeQuietly(output);
                return false;
            } else {
                boolean written = false;
                try {
                    output.write(encoded);
                    written = true;
                } catch (Throwable e) {
                    FileUtil.logError(e);
                } finally {
                    FileUtil.closeQuietly(output);
                }
                return written;
            }

        }
    }

    // Output is the XORed data followed by two checksum bytes keyed with key[0] and key[1]
    private static byte[] xorEncode(byte[] decrypt, int[] key) {
        // Output is two bytes longer than the input. For input {0x41, 0x42}, the first two bytes
        // are 0x41^key[0] and 0x42^key[1], the checksum is 0x41^0x42 = 0x03, and the trailer is
        // 0x03^key[0] followed by 0x03^key[1]. Empty input yields only the two trailer bytes.
        if (decrypt == null || key == null || key.length != 8) {
            return null;
        }
        try {
            int length = decrypt.length;
            byte[] result = new byte[(length + 2)];
            byte checksum = 0;
            for (int i = 0; i < length; i++) {
                result[i] = (byte) (decrypt[i] ^ key[i % 8]);
                checksum ^= decrypt[i];
            }
            result[length] = (byte) (checksum ^ key[0]);
            result[length + 1] = (byte) (checksum ^ key[1]);
            return result;
        } catch (Exception e) {
            FileUtil.logError(e);
            return null;
        }
    }

    // Returns null when the trailing checksum bytes do not match
    private static byte[] xorDecode(byte[] encryption, int[] key) {
        // The input must not be null, since its length is read before the try. A 5-byte input
        // yields 3 payload bytes with the trailer at indices 3 and 4; a 2-byte input decodes to an
        // empty array.
        if (encryption.length < 2 || key == null || key.length != 8) {
            return null;
        }
        try {
            int length = encryption.length - 2;
            byte[] result = new byte[length];
            byte checksum = 0;
            for (int i = 0; i < length; i++) {
                result[i] = (byte) (encryption[i] ^ key[i % 8]);
                checksum ^= result[i];
            }
            // Each side is narrowed to its low 8 bits before comparing, so key entries above 255
            // still match their encoded bytes.
            if (encryption[length] != ((byte) ((key[0] ^ checksum) & 255)) || encryption[length + 1] != ((byte) ((key[1] ^ checksum) & 255))) {
                return null;
            }
            return result;
        } catch (Exception e) {
            FileUtil.logError(e);
            return null;
        }
    }

    /**
     * Compresses the data in memory. Closing the ByteArrayOutputStream has no effect, so the later
     * close of the gzip stream can still write its trailer into the buffer.
     */
    private static byte[] gzipFile(byte[] data) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(data);
            byteArrayOutputStream.flush();
            FileUtil.closeQuietly(byteArrayOutputStream);
        } catch (Throwable t) {
            FileUtil.logError(t);
            FileUtil.closeQuietly(byteArrayOutputStream);
        }
        // Closing the gzip stream writes its trailer into the byte buffer
        FileUtil.closeQuietly(gZIPOutputStream);
        try {
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable t) {
            FileUtil.logError(t);
            return null;
        }
    }

    /**
     * Returns name unchanged when compress is false, name is empty, the file is missing or over
     * 3145728 bytes (3 * 1024 * 1024), it reads as empty, or compression or writing fails. On
     * success it writes the compressed bytes to name + extension and returns that path.
     */
    public static String gzipFile(String name, String extension, boolean compress) {
        if (!compress) {
            return name;
        }
        if (FileUtil.isEmpty(name)) {
            return name;
        }
        File file = new File(name);
        if (!file.exists()) {
            return name;
        }
        if (file.length() > 3145728) {
            return name;
        }
        byte[] bytes = FileUtil.readFileBytes(file);
        if (bytes != null && bytes.length > 0) {
            boolean replaceExistingFile = true;
            String replaceFileName = name;
            byte[] compressData;

            // Compressed output replaces the bytes to be written, and the target name gets the
            // extension appended.
            if (compress) {
                compressData = gzipFile(bytes);
                if (compressData == null || compressData.length <= 0) {
                    return name;
                } else {
                    replaceFileName = name + extension;
                    bytes = compressData;
                }
            } else {
                replaceExistingFile = false;
            }
            if (replaceExistingFile) {
                File outFile;
                boolean createNewFile = false;
                String writeName = replaceFileName;
                // Writing onto the source file itself goes through a temporary file
                if (replaceFileName.equals(name)) {
                    writeName = replaceFileName + decrypt_string.decrypt(new int[]{5120, 46, 116, 109, 112});
                    createNewFile = true;
                }
                outFile = new File(writeName);
                boolean result = true;
                if (!FileUtil.writeBytes(outFile, bytes)) {
                    result = false;
                } else if (createNewFile) {
                    // The original is deleted first so the temporary file can be renamed onto its
                    // path.
                    file.delete();
                    outFile.renameTo(file);
                }
                if (result) {
                    return replaceFileName;
                }
            }
        }
        return name;
    }
}
