/*
 * Resolves cache files inside a directory and writes byte ranges into an open RandomAccessFile.
 * Both path helpers first delete a plain file sitting at the directory path, then create the
 * directory. getCachedLength checks the exact file name first, then the suffixed variant, and
 * returns 0 when neither exists.
 */
package com.bykv.vk.openvk.component.video.config.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {
    /**
     * Returns the length of the first file that exists. For example, if only the suffixed file
     * exists and holds 4096 bytes, the result is 4096.
     */
    public static long getCachedLength(String dirPath, String fileName) {
        File file = getOrCreateFile(dirPath, fileName);
        if (file.exists()) {
            return file.length();
        }
        File suffixedFile = getSuffixedFile(dirPath, fileName);
        if (suffixedFile.exists()) {
            return suffixedFile.length();
        }
        return 0L;
    }

    public static File getSuffixedFile(String dirPath, String fileName) {
        File file = new File(dirPath);
        // A non-directory at dirPath is deleted so that mkdirs can create the directory in its
        // place.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // The suffix comes from decrypt at run time, so the plain and suffixed names are distinct
        // paths in the same directory.
        File suffixedFile = new File(file, fileName + com.common.decrypt_string.decrypt(new int[]{17083, 149, 207, 222, 214, 203}));
        return suffixedFile;
    }

    public static File getOrCreateFile(String dirPath, String fileName) {
        File file = new File(dirPath);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    public static void writeBytesAt(RandomAccessFile file, byte[] data, long offset, int length, String id) throws IOException {
        try {
            // Seeking past the current end is allowed, and the write then extends the file, so
            // ranges can be written out of order.
            file.seek(offset);
            // Bytes are always taken from index 0 of data. Failures are printed and rethrown as IOException.
            file.write(data, 0, length);
        } catch (Throwable th) {
            th.printStackTrace();
            throw new IOException(th);
        }
    }

}
