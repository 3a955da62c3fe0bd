/*
 * Copies streams and builds zip archives, either from in-memory byte maps or from the files
 * directly inside a directory. copyStreamCount wraps copyStream and narrows its long total to an
 * int. writeZip and zipDirectory both stream data through a 4 KB buffer into a ZipOutputStream on
 * the target path. Each closes that stream through closeQuietly in finally, so a failure after the
 * archive is opened still releases it.
 */
package com.bytedance.sdk.openadsdk.util.file;

import static com.bytedance.sdk.openadsdk.util.FileUtils.closeQuietly;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Copy a stream.
     * @param input
     *            Input stream
     * @param output
     *            Output stream
     * @return Number of bytes copied, or -1 if it exceeds Integer.MAX_VALUE
     */
    public static int copyStreamCount(InputStream input, OutputStream output) {
        // copyStream returns 0 on a read or write error, so 0 here means either an empty input or
        // a failure.
        long result = copyStream(input, output);

        // Totals above Integer.MAX_VALUE (2147483647 bytes) become -1 instead of wrapping to a
        // negative count.
        if (result > Integer.MAX_VALUE) {
            return -1;
        }

        return (int) result;
    }

    /**
     * Copy a stream.
     * @param input
     *            Input stream
     * @param output
     *            Output stream
     * @return Number of bytes copied, or 0 on error
     */
    private static long copyStream(InputStream input, OutputStream output) {
        byte[] buf = new byte[4096];
        int len = 0;
        long sum = 0L;
        try {
            while ((-1 != (len = input.read(buf)))) {
                output.write(buf, 0, len);
                sum += len;
            }
        } catch (Exception e) {
            return 0;
        }

        return sum;
    }

    /**
     * Compress a set of files into a Zip packet.
     */
    @SuppressWarnings("resource")
    public static boolean writeZip(HashMap<String, HashMap<String, byte[]>> ResFilePathAndByte, String filepath) {
        ZipOutputStream zos = null;
        try {
            Set<String> keys;
            // Outer keys only group entries, and entry names come from the inner keys. An inner
            // key repeated under two outer keys makes putNextEntry throw for a duplicate entry,
            // and the method then returns false.
            keys = ResFilePathAndByte.keySet();

            zos = new ZipOutputStream(new FileOutputStream(filepath));
            byte[] buf = new byte[4096];
            int len = 0;
            for (String key : keys) {
                HashMap<String, byte[]> files = ResFilePathAndByte.get(key);
                // Null inner maps and null byte arrays are skipped rather than failing the
                // archive.
                if (files == null) {
                    continue;
                }
                Set<String> filekeys = files.keySet();
                for (String filekey : filekeys) {
                    byte[] bytes = files.get(filekey);
                    if (bytes == null) {
                        continue;
                    }
                    InputStream input = new ByteArrayInputStream(bytes);
                    ZipEntry entry = new ZipEntry(filekey);
                    zos.putNextEntry(entry);
                    while (-1 != (len = input.read(buf))) {
                        zos.write(buf, 0, len);
                    }
                    input.close();
                }
            }
            // Closed here so the archive is finished before success is reported; closeQuietly in
            // finally closes it again.
            zos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(zos);
        }

        return false;
    }

    /**
     * Compress the files directly inside the folder.
     */
    @SuppressWarnings("resource")
    public static void zipDirectory(String dirPath, String zipPath) {
        ZipOutputStream zos = null;
        FileInputStream fis = null;
        try {
            File dir = new File(dirPath);
            // Determine whether it is a folder
            if (!dir.isDirectory())
                return;
            String[] fileNames = dir.list();
            byte[] buffer = new byte[4096];
            zos = new ZipOutputStream(new FileOutputStream(zipPath));
            String fileName;
            for (int i = 0, len = fileNames.length; i < len; i++) {
                fileName = fileNames[i];
                File file = new File(dir, fileName);
                // Subdirectories are skipped, not recursed into, so only top-level files are
                // archived.
                if (file.isDirectory())
                    continue;
                String filePath = file.getPath();
                // Strip the path up to the last separator from the entry name.
                String ch = decrypt_string.decrypt(new int[]{61467, 52});
                int index = filePath.lastIndexOf(ch);
                if (index != -1 && index != filePath.length()) {
                    filePath = filePath.substring(index + 1);
                }
                // fis is reassigned for each file and closed after each copy; finally only closes
                // the last one, if an error interrupted its copy.
                fis = new FileInputStream(file);
                zos.putNextEntry(new ZipEntry(filePath));
                int chunk;
                while (-1 != (chunk = fis.read(buffer))) {
                    zos.write(buffer, 0, chunk);
                }
                fis.close();
            }
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
            closeQuietly(zos);
        }

    }

}
