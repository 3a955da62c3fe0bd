/*
 * Builds and holds the process-wide cache size settings: a memory cache size, a disk cache size,
 * an enabled flag for each and a cache directory. `init` stores either a caller-supplied config or
 * one derived from device limits in the shared static `instance`. `getInstance` returns that value
 * and is null until `init` runs. `createConfig` derives sizes from heap and free storage on first
 * use, or halves the sizes of the current `instance` when one exists, then clamps both.
 */
package com.bytedance.sdk.component.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bytedance.sdk.component.loader.CacheConfig;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

import java.io.File;

public class DiskCacheConfig implements CacheConfig, Cloneable {
    /**
     * Shared by `init`, `createConfig` and `getInstance`; volatile so a config set on one thread
     * is seen by the others.
     */
    private static volatile CacheConfig instance;
    private int memoryCacheSize;
    private long diskCacheSize;

    private boolean memoryEnabled;
    private boolean diskEnabled;

    private File directory;

    public DiskCacheConfig(int memoryCacheSize, long diskCacheSize, File directory) {
        // A size of zero turns its cache off, so `(0, 5, dir)` gives memory disabled and disk
        // enabled.
        this(memoryCacheSize, diskCacheSize, memoryCacheSize != 0, diskCacheSize != 0, directory);
    }

    public DiskCacheConfig(int memoryCacheSize, long diskCacheSize, boolean memoryEnabled, boolean diskEnabled, File directory) {
        this.diskCacheSize = diskCacheSize;
        this.memoryCacheSize = memoryCacheSize;

        this.memoryEnabled = memoryEnabled;
        this.diskEnabled = diskEnabled;

        this.directory = directory;
    }

    @Override
    @ATSMethod(1)
    public long getDiskCacheSize() {
        return this.diskCacheSize;
    }

    @Override
    @ATSMethod(2)
    public int getMemoryCacheSize() {
        return this.memoryCacheSize;
    }

    @Override
    @ATSMethod(3)
    public boolean isMemoryEnabled() {
        return this.memoryEnabled;
    }

    @Override
    @ATSMethod(4)
    public boolean isDiskEnabled() {
        return this.diskEnabled;
    }

    @Override
    @ATSMethod(5)
    public File getDirectory() {
        return this.directory;
    }

    /**
     * A non-null config is stored unchanged; otherwise sizes are derived for a subdirectory of the
     * app cache dir.
     */
    public static void init(Context context, CacheConfig config) {
        if (config != null) {
            instance = config;
        } else {
            File directory = new File(context.getCacheDir(), decrypt_string.decrypt(new int[]{3017, 160, 164, 168, 174, 172}));
            instance = createConfig(directory);
        }
    }

    public static CacheConfig createConfig(File directory) {
        directory.mkdirs();
        int size;
        long diskCache;

        if (instance == null) {
            // The memory size is one sixteenth of the heap limit, capped at 30 MiB; for a 256 MiB
            // heap, 256/16 = 16 MiB.
            size = Long.valueOf(Runtime.getRuntime().maxMemory()).intValue() / 16;
            size = Math.min(size, 1024 * 1024 * 30);
            diskCache = getAvailableStorage() / 16;
            diskCache = Math.min(diskCache, 1024 * 1024 * 40);
        } else {
            size = Math.min(instance.getMemoryCacheSize() / 2, 1024 * 1024 * 30);
            diskCache = Math.min(instance.getDiskCacheSize() / 2, 1024 * 1024 * 40);
        }
        // The floors are applied after the caps, so memory ends in 25–30 MiB and disk in 20–40
        // MiB; the 16 MiB example becomes 25 MiB.
        diskCache = Math.max(diskCache, 1024 * 1024 * 20);
        size = Math.max(size, 1024 * 1024 * 25);
        return new DiskCacheConfig(size, diskCache, directory);
    }

    public static CacheConfig getInstance() {
        return instance;
    }

    private static long getAvailableStorage() {
        // Free bytes on the data partition are block size times available blocks; the long casts
        // keep the product from overflowing int.
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    @Override
    @ATSMethod(6)
    public boolean isSupported() {
        return true;
    }
}
