/*
 * Provides static helpers that create a file inside a directory, read a whole file into a string,
 * write a string to a file, and collect every regular file beneath a directory. createFile calls
 * checkAndCreateDir to make the directory first, while smartWriteFile makes the parent directory
 * itself. Failures are logged or printed and end in null, an unchanged default, or an early
 * return, so callers never see an exception from these paths.
 */
package com.valtevio.ydtxcore.util;

import com.common.decrypt_string;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class FileUtil {

    public static File createFile(String filePath, String fileName) {
        if (filePath == null) {
            return null;
        }

        if (FileUtil.checkAndCreateDir(filePath) == false) {
            return null;
        }

        // The File is built inside the directory checked above.
        File file = new File(filePath, fileName);

        try {
            // createNewFile returns false when the file already exists, so an existing file is
            // logged and null is returned rather than handing it back.
            if (file.createNewFile()) {
                return file;
            } else {
                LogUtil.info(decrypt_string.decrypt(new int[]{29598, 216, 247, 242, 251, 203, 234, 247, 242, 190, 253, 236, 251, 255, 234, 251, 216, 247, 242, 251, 190, 252, 231, 190, 253, 236, 251, 255, 234, 251, 208, 251, 233, 216, 247, 242, 251, 190, 248, 255, 247, 242, 251, 250, 178, 190, 248, 247, 242, 251, 190, 255, 242, 236, 251, 255, 250, 231, 190, 251, 230, 247, 237, 234, 237}));
            }
        } catch (Exception e) {
            LogUtil.warn(e);
        }

        return null;
    }

    /**
     * 检测文件夹并创建
     *
     * @param filePath 文件夹路径
     * @return 检测成功返回true，否则返回false
     */
    public static boolean checkAndCreateDir(String filePath) {
        File file = new File(filePath);
        try {
            // A path that exists as a regular file gives false, so only an existing directory or
            // one that mkdirs produced counts as success.
            if (file.exists() == false) {
                file.mkdirs();
                // Checks the disk again instead of trusting the mkdirs return value, so a
                // directory created by someone else in the meantime still counts.
                return file.exists() && file.isDirectory();
            } else if (file.isDirectory()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 读取文件内容
     *
     * @param filePath 文件路径
     * @return 返回文件内容字符串
     */
    public static String smartReadFile(File filePath) {

        // This default is returned unchanged when the file is missing or reading fails.
        String contentString = decrypt_string.decrypt(new int[]{32272});
        if (null == filePath || filePath.exists() == false) {
            return contentString;
        }

        FileInputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            in = new FileInputStream(filePath);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = in.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            // Bytes are decoded with the platform default charset.
            contentString = byteArrayOutputStream.toString();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.close(in);
            CloseUtil.close(byteArrayOutputStream);
        }

        return contentString;
    }

    /**
     * 写入文件内容
     *
     * @param content  文件内容字符串
     * @param filePath 文件路径
     */
    public static void smartWriteFile(String content, File filePath) {

        if (null == filePath) {
            return;
        }

        File dirFile = filePath.getParentFile();
        if (null == dirFile) {
            return;
        }

        if (false == dirFile.exists()) {
            dirFile.mkdirs();
        }

        // Catches a failed mkdirs so the write is skipped quietly.
        if (false == dirFile.exists()) {
            return;
        }

        // FileWriter replaces any existing content and uses the platform default charset;
        // try-with-resources closes it even when write throws.
        try (BufferedWriter fw = new BufferedWriter(new FileWriter(filePath))) {
            fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历所有文件
     *
     * @param path       文件夹路径
     * @param fileBeanes 文件集合
     */
    public static void findFileList(File path, List<File> fileBeanes) {

        // 如果File为空，返回
        if (path == null || path.exists() == false) {
            return;
        }

        if (false == path.isDirectory()) {
            return;
        }

        // 获取File下的所有文件
        File filePaths[] = path.listFiles();
        // listFiles gives null on an I/O error or denied access, so that directory is skipped.
        if (filePaths == null) {
            return;
        }
        // Walks depth-first and appends to the caller's list; the order follows listFiles, which
        // is not sorted.
        for (File temp : filePaths) {
            // 若temp是文件，则添加
            if (temp.isFile()) {
                fileBeanes.add(temp);
            }
            // 若temp是目录，则遍历
            else {
                findFileList(temp, fileBeanes);
            }

        }
    }
}
