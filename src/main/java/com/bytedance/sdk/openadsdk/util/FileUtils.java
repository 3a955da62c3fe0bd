/*
 * Small file helpers that log IOExceptions instead of throwing them. They close streams quietly,
 * zip a directory's direct children into a flat archive, write a string to a file, stream a file
 * into an output stream, and delete a tree's files. zipDirectory copies each entry with
 * copyFileToStream and finishes with closeQuietly. A failure inside one entry is logged by the
 * copy, and zipping goes on with the next child.
 */
package com.bytedance.sdk.openadsdk.util;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    /**
     * Closes {@code closeable}, logging instead of throwing any {@link IOException}. Does not throw if
     * {@code closeable} is {@code null}.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.e(decrypt_string.decrypt(new int[]{54676, 210, 253, 248, 241, 193, 224, 253, 248, 231}), new Object[]{e});
            }
        }
    }

    /**
     * 压缩文件目录，返回zip文件
     *
     * @param srcFile  是一个目录
     * @param destPath zip文件名称
     * @return zip文件
     */
    public static File zipDirectory(File srcFile, String destPath) {
        ZipOutputStream zos = null;
        File zip = null;
        try {
            // The zip is placed next to the source, so destPath is a name within the parent. For
            // example, source /a/logs with destPath logs.zip gives /a/logs.zip.
            zip = new File(srcFile.getParentFile(), destPath);
            // If the source is missing or not a directory, the returned File still names the
            // intended zip path but nothing is written.
            if (srcFile.exists() && srcFile.isDirectory()) {
                zos = new ZipOutputStream(new FileOutputStream(zip));
                // Only direct children are added, each under its bare name. For a subdirectory
                // child, the copy's open fails and is logged, leaving that entry empty.
                for (File file : srcFile.listFiles()) {
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    copyFileToStream(zos, file);
                    zos.closeEntry();
                }
                zos.flush();
            }
        } catch (IOException e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{6319, 233, 198, 195, 202, 250, 219, 198, 195, 220}), e);
        } finally {
            closeQuietly(zos);
        }
        // Returned even after an IOException, so callers should check the file on disk rather than
        // rely on a non-null result.
        return zip;
    }

    /**
     * 把字符串保存到目标文件中
     */
    public static void writeStringToFile(String string, File destFile) {
        BufferedWriter fw = null;
        String tag = decrypt_string.decrypt(new int[]{40743, 97, 78, 75, 66, 114, 83, 78, 75, 84});
        try {
            // FileWriter truncates existing content and writes with the platform default charset.
            fw = new BufferedWriter(new FileWriter(destFile));
            fw.write(string);
        } catch (FileNotFoundException e) {
            LogUtils.e(tag, e);
        } catch (IOException e) {
            LogUtils.e(tag, e);
        } finally {
            closeQuietly(fw);
        }
    }

    public static void copyFileToStream(OutputStream out, File file) {
        FileInputStream in = null;
        String TAG = decrypt_string.decrypt(new int[]{49741, 11, 36, 33, 40, 24, 57, 36, 33, 62});
        try {
            in = new FileInputStream(file);
            // A 1 MiB buffer (1048576 bytes) is allocated on each call.
            byte[] buffer = new byte[1048576];
            int amountRead;
            // read returns -1 at end of stream. Only amountRead bytes are written, so a short
            // final read does not copy stale bytes from the buffer.
            while ((amountRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, amountRead);
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, e);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } finally {
            // Only the input is closed; the caller owns out and must close it.
            closeQuietly(in);
        }
    }

    /**
     * Deletes a file. If file is a directory, delete its children.
     *
     * @param file the file to delete
     */
    public static void deleteRecursively(final File file) {
        // A directory's files are deleted but the directory itself is not, so the directory tree
        // remains, emptied of files.
        if (file.isDirectory()) {
            deleteChildren(file);
        } else {
            file.delete();
        }
    }

    private static void deleteChildren(File fileOrDirectory) {
        File[] childFiles = fileOrDirectory.listFiles();
        // listFiles returns null on an I/O error, in which case nothing beneath this directory is
        // deleted.
        if (childFiles != null) {
            for (File child : childFiles) {
                deleteRecursively(child);
            }
        }
    }
}
