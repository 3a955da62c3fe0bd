package com.bytedance.sdk.component.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Deletes files and whole directory trees, and lists a directory's entries. */
public class FileUtils {

    /** Deletes the file, or the directory with everything under it; a missing file is ignored. */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void delete(File file) {
        deleteRecursively(file);
    }

    public static void deleteDir(File dir) {
        deleteRecursively(dir);
    }

    /** The entries of the directory, in the order the file system gives them; empty if there are none. */
    public static List<File> listFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }
}
