/*
 * Maps keys to paths under a caller-assigned directory, with no index, size limit or reference
 * counting. getFile and peekFile simply build the path, and clearFiles cancels preloads, clears
 * type-1 database entries and deletes the directory's direct children.
 */
package com.bykv.vk.openvk.component.video.cache3;

import android.content.Context;

import com.bykv.vk.openvk.component.video.proxy.CacheProxy;
import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bykv.vk.openvk.component.video.cache.ProxyUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.common.decrypt_string;

import java.io.File;

public class TempFileCache extends BaseCache {

    /**
     * Must be assigned before clearFiles, which calls dir.listFiles and would throw
     * NullPointerException on null.
     */
    public File dir;

    public void clearAsync() {
        ProxyUtils.runOffMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{60439, 116, 123, 114, 118, 101})) {
            @Override
            public void run() {
                clearFiles();
            }
        });
    }

    public void clearFiles() {
        PreloadManager.getInstance().cancelAll();
        Context context = CacheProxy.getContext();
        if (context != null) {
            com.bykv.vk.openvk.component.video.cachestore.CacheDatabase.getInstance(context).clearType(1);
        }
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, so there is nothing
        // to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                // Non-empty subdirectories are not removed, because File.delete fails on them and
                // returns false.
                file.delete();
            } catch (Throwable t) {
                // IGNORE
            }
        }
    }

    /**
     * Both lookups return the same path whether or not the file exists.
     */
    @Override
    public File getFile(String key) {
        return fileFor(key);
    }

    @Override
    public File peekFile(String key) {
        return fileFor(key);
    }

    File fileFor(String key) {
        return new File(dir, key);
    }
}
