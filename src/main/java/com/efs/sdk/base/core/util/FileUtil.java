/*
 * Deletes a file or a whole directory tree and closes resources, swallowing any close error.
 */
package com.efs.sdk.base.core.util;

import java.io.Closeable;
import java.io.File;

/**
 * File helpers: recursive delete and quiet close.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file or an unreadable directory, so only real
        // directories recurse; children go first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
