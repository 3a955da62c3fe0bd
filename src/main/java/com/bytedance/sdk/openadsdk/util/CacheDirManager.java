/*
 * Resolves one cache root directory and builds paths and two lazily created disk caches on top of
 * it. A settings value picks a primary or secondary location for the root. getBaseDirPath computes
 * the root on first use, and every path helper and both caches then reuse it. The directory type
 * read at that moment therefore fixes the location for the life of the process. getProxy returns
 * one of two singletons; each is created under the class lock with double-checked locking and
 * trimmed once. getCacheInfos reports on both locations regardless of the cached root.
 */
package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.PlaybackListener;
import com.bytedance.sdk.component.utils.CacheDirUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.common.decrypt_string;

import java.io.File;

public class CacheDirManager {
    /**
     * Once non-empty it is never recomputed, so whatever value it holds decides every path and
     * cache root built afterwards.
     */
    public static String baseDirPath;
    private static String tmpDirPath;
    private static String templateDirPath;
    /**
     * volatile so that the double-checked creation below publishes a fully configured instance to
     * other threads.
     */
    public static volatile PlaybackListener primaryProxy;
    public static volatile PlaybackListener secondaryProxy;

    /**
     * Stays 1 until getBaseDirPath first runs; after that it holds the settings value used to
     * choose the root.
     */
    private static int netType = 1;

    private static PlaybackListener getPrimaryProxy() {
        if (primaryProxy == null) {
            synchronized (CacheDirManager.class) {
                if (primaryProxy == null) {
                    PlaybackListener manager = new com.bykv.vk.openvk.component.video.cache2.DiskCacheManager();
                    manager.setRootDir(getBaseDirPath());
                    // Trimmed only once, at creation; later growth is not trimmed by this class.
                    manager.trimCache();
                    primaryProxy = manager;
                }
            }
        }
        return primaryProxy;
    }

    private static PlaybackListener getSecondaryProxy() {
        if (secondaryProxy == null) {
            synchronized (CacheDirManager.class) {
                if (secondaryProxy == null) {
                    com.bytedance.sdk.component.cache.disk.store.DiskCacheStore store = new com.bytedance.sdk.component.cache.disk.store.DiskCacheStore();
                    store.setCacheDir(getBaseDirPath());
                    store.trimCache();
                    secondaryProxy = store;
                }
            }
        }
        return secondaryProxy;
    }

    private static String getBaseDirPath() {
        // An empty or null path counts as unset, so only the first successful resolution reads the
        // setting.
        if (!TextUtils.isEmpty(baseDirPath)) {
            return baseDirPath;
        }
        netType = AppContext.getSettings().getCacheDirType();
        baseDirPath = createCacheDir(netType);
        return baseDirPath;
    }

    private static String createCacheDir(int dirType) {
        File dir;
        Context context = AppContext.getContext();
        String cacheDirName = decrypt_string.decrypt(new int[]{44178, 230, 230, 205, 243, 246});
        String TAG = decrypt_string.decrypt(new int[]{17890, 161, 131, 129, 138, 135, 166, 139, 144, 161, 141, 140, 145, 150, 131, 140, 150, 145});
        // Type 1 selects the primary location; any other value, 0 included, selects the secondary
        // one.
        if (dirType == 1) {
            LogUtils.e(TAG, decrypt_string.decrypt(new int[]{24785, 77742, 71161, 78164, 127033, 80777, 77945}));
            dir = CacheDirUtils.getPrimaryCacheDir(context, MultiProcessUtils.isMultiProcess(), cacheDirName);
        } else {
            LogUtils.e(TAG, decrypt_string.decrypt(new int[]{30785, 79678, 68969, 74071, 125097, 74521, 76009}));
            dir = CacheDirUtils.getSecondaryCacheDir(context, MultiProcessUtils.isMultiProcess(), cacheDirName);
        }
        // A plain file in the way of the directory is removed first
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static PlaybackListener getProxy(int netWorkType) {
        // Type 1 gets the DiskCacheStore-based instance and any other value gets the
        // DiskCacheManager-based one; both use the same root directory.
        if (netWorkType == 1) {
            return getSecondaryProxy();
        }
        return getPrimaryProxy();
    }

    /** The directory splash images are cached in. */
    public static String getImageCache() {
        // For example, root <root> gives <root>/image. The directory itself is not created here.
        return getBaseDirPath() + File.separator + "image";
    }

    public static String getDefaultCachePath() {
        return getBaseDirPath() + File.separator + decrypt_string.decrypt(new int[]{10187, 189, 162, 175, 174, 164, 148, 169, 185, 170, 165, 175});
    }

    public static String[] getCacheInfos() {
        // Creates both locations if needed, whatever the configured type, and uses fresh untrimmed
        // stores instead of the cached singletons.
        String diskCachePath = createCacheDir(1);
        com.bytedance.sdk.component.cache.disk.store.DiskCacheStore diskCache = new com.bytedance.sdk.component.cache.disk.store.DiskCacheStore();
        diskCache.setCacheDir(diskCachePath);
        String fallbackCachePath = createCacheDir(0);
        com.bytedance.sdk.component.cache.disk.store.DiskCacheStore fallbackCache = new com.bytedance.sdk.component.cache.disk.store.DiskCacheStore();
        fallbackCache.setCacheDir(fallbackCachePath);
        // Eight entries: root, size, file and usage info for the primary location, then the same
        // four for the secondary one.
        return new String[]{diskCache.getRootDir(), diskCache.getSizeInfo(), diskCache.getFileInfo(), diskCache.getUsageInfo(), fallbackCache.getRootDir(), fallbackCache.getSizeInfo(), fallbackCache.getFileInfo(), fallbackCache.getUsageInfo()};
    }

    public static long[] getCacheSizeLimits() {
        // Eight byte counts in two identical groups of four: 10, 20, 30 and 20 MiB, e.g. 10485760
        // = 10 × 1048576.
        return new long[]{10485760, 20971520, 31457280, 20971520, 10485760, 20971520, 31457280, 20971520};
    }

    public static int getNetType() {
        // Reports the default 1 until some path helper or proxy has resolved the root.
        return netType;
    }

    public static String resolvePath(String path) {
        return getBaseDirPath() + File.separator + path;
    }

    public static String getTemplateDirPath() {
        // Computed once from the root and then cached, so it follows the root chosen at first use.
        if (templateDirPath == null) {
            templateDirPath = resolvePath(decrypt_string.decrypt(new int[]{15394, 81, 82, 78, 67, 81, 74, 125, 75, 79, 67, 69, 71}));
        }
        return templateDirPath;
    }

    public static String getTmpDirPath() {
        if (tmpDirPath == null) {
            tmpDirPath = resolvePath(decrypt_string.decrypt(new int[]{37411, 74, 78, 66, 68, 70}));
        }
        return tmpDirPath;
    }
}
