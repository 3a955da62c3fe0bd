/*
 * Reports on a cache directory tree. setCacheDir stores the root both here and in the parent
 * manager. The size and file-count reports walk the tree again from that root on every call and
 * return decimal strings.
 */
package com.bytedance.sdk.component.cache.disk.store;

import android.os.StatFs;

import com.bykv.vk.openvk.component.video.cache2.DiskCacheManager;

import java.io.File;

/**
 * The secondary video cache: the same directory layout as the primary one, with the facts the SDK
 * reports about it (root, bytes and files it holds, free space left).
 */
public class DiskCacheStore extends DiskCacheManager {
    private String rootDir;

    /**
     * Must be called before any info getter: while rootDir is still null, new File(null) throws
     * NullPointerException.
     */
    public void setCacheDir(String rootDir) {
        this.rootDir = rootDir;
        setRootDir(rootDir);
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getSizeInfo() {
        return String.valueOf(size(new File(rootDir)));
    }

    public String getFileInfo() {
        return String.valueOf(count(new File(rootDir)));
    }

    public String getUsageInfo() {
        File dir = new File(rootDir);
        // Gives the free space of the volume that holds the root, not what the cache uses. A
        // missing root gives "0", so StatFs is only asked about an existing path.
        return dir.exists() ? String.valueOf(new StatFs(dir.getPath()).getAvailableBytes()) : "0";
    }

    /**
     * Sums file lengths depth-first. A missing path, or a directory whose listFiles returns null,
     * adds 0. A root holding two 10-byte files and a subfolder with one 5-byte file yields 25.
     */
    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Counts regular files only, and directories add nothing themselves, so an empty root gives 0.
     */
    private static int count(File file) {
        if (file.isFile()) {
            return 1;
        }
        int total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += count(child);
            }
        }
        return total;
    }
}
