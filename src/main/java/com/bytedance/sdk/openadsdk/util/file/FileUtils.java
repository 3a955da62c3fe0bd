/*
 * Reads files and streams into byte arrays, writes a stream to a file with an optional size cap,
 * and deletes directory trees. readBytes opens the file and delegates to readStream, which buffers
 * the input and drains it through copyStream in 2 KB chunks. Most failures are caught and turned
 * into null, an empty array or false instead of being thrown. deleteDirectory declares that it may
 * throw.
 */
package com.bytedance.sdk.openadsdk.util.file;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File reading, writing and deleting helpers.
 */
public final class FileUtils {

    /**
     * GIF87a header.
     */
    private static final byte[] GIF87A_HEADER = { 0x47, 0x49, 0x46, 0x38, 0x37, 0x61 };
    /**
     * GIF89a header.
     */
    private static final byte[] GIF89A_HEADER = { 0x47, 0x49, 0x46, 0x38, 0x39, 0x61 };
    /**
     * JPEG SOI (image start flag) header.
     */
    private static final byte[] JPEG_HEADER = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF };

    /**
     * PNG header.
     */
    private static final byte[] PNG_HEADER = { (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A };

    /**
     * read file and return byte[].
     */
    public static byte[] readBytes(String file) {
        // Returns null, not an empty array, when the file does not exist or opening it throws; a
        // read error inside readStream gives an empty array instead.
        File f = new File(file);
        byte[] bytes = null;
        if (!f.exists()) {
            return bytes;
        }
        try {
            bytes = readStream(new FileInputStream(f));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return bytes;
    }

    /**
     * writeStream.
     */
    public static boolean writeStream(InputStream is, String dirPath, String fileName, long limit) {
        // Default cap: 1099511627776 = 1024 * 1024 * 1024 * 1024 bytes.
        long sum = 0, max = 1024L * 1024 * 1024 * 1024;
        // Integer.MIN_VALUE means no limit; otherwise limit is read as megabytes, so limit 5 gives
        // max = 5 * 1024 * 1024 = 5242880 bytes, computed in long because limit is long.
        if (limit != Integer.MIN_VALUE) {
            max = 1024 * 1024 * limit;
        }
        File out = null;
        FileOutputStream fos = null;
        if (is == null) {
            return false;
        }
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // Try making folders. If the folder fails to be created, false is returned.
                boolean mk = dir.mkdirs();
                if (!mk) {
                    return false;
                }
            }
            out = new File(dir, fileName);
            fos = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int len;
            // The whole stream is written before the cap is checked, so an oversized file is fully
            // written and only removed later in finally.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                sum += len;
            }
            fos.flush();
            fos.close();
            is.close();
            // This true is replaced by the false returned from finally when the cap was exceeded.
            return true;
        } catch (Exception e) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{12971, 237, 194, 199, 206, 254, 223, 194, 199, 216}),
                    decrypt_string.decrypt(new int[]{62468, 119, 101, 114, 97, 36, 109, 106, 116, 113, 112, 119, 112, 118, 97, 101, 105, 36, 97, 118, 118, 107, 118, 62, 36}) + e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (is != null) {
                    is.close();
                }
                // Runs in finally after the streams are closed; its return false overrides
                // whatever the try or catch block returned.
                if (limit != Integer.MIN_VALUE && sum > max && out != null) {
                    // The file exceeds the limit: delete it and report failure.
                    out.delete();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete the directory and its contents.
     */
    public static void deleteDirectory(String dirPath) throws Exception {

        File dir = new File(dirPath);
        // A missing path or a plain file is left alone. Directories are removed depth first, so
        // each one is emptied before its own delete.
        if (!dir.exists() || !dir.isDirectory())
            return;
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                deleteDirectory(f.getAbsolutePath());
            } else
                f.delete();
        }
        dir.delete();

    }

    /**
     * Read all bytes of the given stream and close it.
     */
    public static byte[] readStream(InputStream inputStream) {
        // A null stream gives an empty array, the same result as a read error, so callers cannot
        // tell the two apart from the return value.
        if (inputStream == null) {
            return new byte[0];
        }

        BufferedInputStream in = new BufferedInputStream(inputStream);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            copyStream(in, baos, 1024 * 2);
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered wrapper also closes the stream passed in, so callers must not
            // reuse it afterwards.
            try {
                in.close();
                baos.close();
            } catch (Exception ignored) {
            }
        }
        return new byte[0];
    }

    /**
     * Reads until read returns -1 and writes each chunk as it arrives; readStream ignores the
     * returned total.
     */
    private static long copyStream(InputStream in, OutputStream out, int buffersize) throws IOException {
        byte[] buffer = new byte[buffersize];
        long total = 0;
        int c = in.read(buffer);
        while (c >= 0) {
            out.write(buffer, 0, c);
            total += c;
            c = in.read(buffer);
        }
        return total;
    }
}
