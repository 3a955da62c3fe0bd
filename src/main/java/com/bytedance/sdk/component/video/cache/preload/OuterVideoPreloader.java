/*
 * Works out how many bytes of one video to preload, checks how much of it is already cached, and
 * hands a preload task to TTVideoEngine. The setting that is applied last wins: weight, then the
 * isPreload flag, then the positive JSON size, and Integer.MAX_VALUE stands for "cache the whole
 * file". The cache check only stores a 0 or 1 flag on the config through setRetryCount, and the
 * task is queued either way. Engine callbacks pass state changes on to the LoadCallback and update
 * static counters under one shared lock, so the totals cover every preload in the process.
 */
package com.bytedance.sdk.component.video.cache.preload;

import android.content.Context;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.IPreLoaderItemCallBackListener;
import com.bykv.vk.component.ttvideo.PreLoaderItemCallBackInfo;
import com.bykv.vk.component.ttvideo.PreloaderURLItem;
import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.preload.IPreloader;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.common.decrypt_string;

public class OuterVideoPreloader implements IPreloader {

    /**
     * Process-wide counters shared by all instances. Every increment happens inside synchronized
     * (lock), because volatile alone does not make ++ atomic.
     */
    public volatile static int taskCount = 0;
    public volatile static int finishCount = 0;
    public volatile static int readyCount = 0;
    public volatile static int errorCount = 0;

    /**
     * Guards the counters and runs engine callbacks one at a time, so a listener call and its
     * counter update never interleave with another item's.
     */
    private static Object lock = new Object();

    @Override
    public void startPreload(final Context context, final VideoSourceConfig videoSourceConfig, final IPreloader.LoadCallback listener) {
        // Starting preload size is the configured weight, used as a byte count; the next two
        // blocks may replace it.
        long preloadSize = videoSourceConfig.getWeight();

        //isPreload 为 true 时按整体预缓存
        if (videoSourceConfig.isPreload()) {
            // Integer.MAX_VALUE is a sentinel for whole-file caching, tested again when the
            // existing cache is checked.
            preloadSize = Integer.MAX_VALUE;
        }

        //配置的预加载字节数达到上限时，按整体预缓存
        int jsCacheSize = videoSourceConfig.getJsonInt();
        // A positive JSON size overrides both earlier choices, even when isPreload is set.
        // getPreloadTime serves as a byte ceiling here: with jsCacheSize 512000 and a ceiling of
        // 1048576 the preload is 512000 bytes, but with a ceiling of 300000 it becomes whole-file.
        if (jsCacheSize > 0) {
            preloadSize = jsCacheSize;
            if (preloadSize >= videoSourceConfig.getPreloadTime()) {
                preloadSize = Integer.MAX_VALUE;
            }
        }

        // Looks up the cache entry by the same poster URL and URL that key the PreloaderURLItem
        // below, so the check and the task refer to the same entry.
        DataLoaderHelper.DataLoaderCacheInfo cacheInfo = TTVideoEngine.getCacheInfoByFilePath(videoSourceConfig.getPosterUrl(), videoSourceConfig.getUrl());
        // Stays 0 when there is no cache info, meaning the cache is not known to be sufficient.
        int retryCount = 0;

        Logger.infoArgs(decrypt_string.decrypt(new int[]{33157, 209, 209, 211, 236, 225, 224, 234, 213, 247, 224, 233, 234, 228, 225, 204, 232, 245}), decrypt_string.decrypt(new int[]{47118, 90, 90, 67, 107, 106, 103, 111, 94, 98, 111, 119, 107, 124, 46, 107, 118, 107, 109, 88, 103, 106, 107, 97, 94, 124, 107, 98, 97, 111, 106, 52, 46, 125, 97, 123, 124, 109, 107, 90, 119, 126, 107, 46, 51, 46}), 0, decrypt_string.decrypt(new int[]{53778, 50, 98, 96, 119, 126, 125, 115, 118, 65, 123, 104, 119, 50, 47, 50}), preloadSize);

        if (cacheInfo != null) {
            boolean enough = false;
            // In whole-file mode the cache is enough once the bytes cached from offset zero reach
            // the ceiling or the full media size. For example, 800000 bytes cached of an
            // 800000-byte video passes even under a ceiling of 1000000.
            if (preloadSize == Integer.MAX_VALUE) {
                //按整体缓存的条件为 缓存长度不小于指定长度；或缓存长度不小于总长度
                enough = (cacheInfo.mCacheSizeFromZero >= videoSourceConfig.getPreloadTime())
                        || (cacheInfo.mCacheSizeFromZero >= cacheInfo.mMediaSize);
            } else {
                //只缓存起始
                enough = cacheInfo.mCacheSizeFromZero >= preloadSize;
            }
            // With a prefix target of 512000 and 600000 bytes cached, the flag is 1.
            retryCount = enough ? 1 : 0;
            Logger.infoArgs(decrypt_string.decrypt(new int[]{11006, 170, 170, 168, 151, 154, 155, 145, 174, 140, 155, 146, 145, 159, 154, 183, 147, 142}), decrypt_string.decrypt(new int[]{1785, 173, 173, 180, 156, 157, 144, 152, 169, 149, 152, 128, 156, 139, 217, 156, 129, 156, 154, 175, 144, 157, 156, 150, 169, 139, 156, 149, 150, 152, 157, 195, 217, 154, 152, 154, 145, 156, 176, 151, 159, 150, 215, 148, 186, 152, 154, 145, 156, 170, 144, 131, 156, 191, 139, 150, 148, 163, 156, 139, 150, 217, 196, 217}), cacheInfo.mCacheSizeFromZero, decrypt_string.decrypt(new int[]{38422, 54, 117, 119, 117, 126, 115, 95, 120, 112, 121, 56, 123, 91, 115, 114, 127, 119, 69, 127, 108, 115, 54, 43, 54}), cacheInfo.mMediaSize, decrypt_string.decrypt(new int[]{18583, 183, 228, 248, 226, 229, 244, 242, 195, 238, 231, 242, 183, 170, 183}), retryCount);

        }
        // The flag is recorded before the task is queued. The task is still added when the cache
        // is already enough.
        videoSourceConfig.setRetryCount(retryCount);
        // The resolved URL is the only source URL, and preloadSize (possibly the MAX_VALUE
        // sentinel) tells the engine how much to fetch.
        PreloaderURLItem videoModelCache = new PreloaderURLItem(videoSourceConfig.getPosterUrl(),
                null, preloadSize, new String[]{videoSourceConfig.getResolvedUrl()}, videoSourceConfig.getUrl());
        videoModelCache.setCallBackListener(new IPreLoaderItemCallBackListener() {

            @Override
            public void preloadItemInfo(PreLoaderItemCallBackInfo callBackInfo) {
                // Callbacks may arrive on engine threads, so the body runs under the same lock as
                // the taskCount increment.
                synchronized (lock) {
                    if (callBackInfo != null) {
                        // The key is the preload state code, and the same value is passed on to
                        // the listener calls below.
                        int preloadState = callBackInfo.getKey();
                        Logger.infoArgs(decrypt_string.decrypt(new int[]{37616, 164, 164, 166, 153, 148, 149, 159, 160, 130, 149, 156, 159, 145, 148, 185, 157, 128}), new Object[]{decrypt_string.decrypt(new int[]{24795, 143, 143, 150, 190, 191, 178, 186, 139, 183, 186, 162, 190, 169, 251, 190, 163, 190, 184, 141, 178, 191, 190, 180, 139, 169, 190, 183, 180, 186, 191, 225, 251, 184, 186, 183, 183, 185, 186, 184, 176, 251, 176, 190, 162, 251, 230}), preloadState, decrypt_string.decrypt(new int[]{17835, 139, 139, 205, 194, 199, 206, 227, 202, 216, 195, 139, 150}), videoSourceConfig.getPosterUrl()});
                        // Only states 2 (cached), 3 (failed) and 5 (complete) reach the listener
                        // and the counters. Any other state is only logged.
                        switch (preloadState) {
                            case 2:
                                if (listener != null) {
                                    listener.onCached(videoSourceConfig, callBackInfo.getKey());
                                }
                                readyCount++;
                                break;
                            case 3:
                                if (listener != null) {
                                    listener.onFailed(videoSourceConfig, callBackInfo.getKey(), decrypt_string.decrypt(new int[]{62191, 138, 157, 157, 128, 157}));
                                }
                                errorCount++;
                                break;
                            case 5:
                                if (listener != null) {
                                    listener.onComplete(videoSourceConfig, callBackInfo.getKey());
                                }
                                finishCount++;
                                break;
                            default:
                                break;
                        }
                        // The processed total is readyCount + errorCount + finishCount. One item
                        // can add to more than one of these if it reports several states.
                        Logger.infoArgs(decrypt_string.decrypt(new int[]{33305, 77, 77, 79, 112, 125, 124, 118, 73, 107, 124, 117, 118, 120, 125, 80, 116, 105}), new Object[]{decrypt_string.decrypt(new int[]{65327, 95, 93, 74, 67, 64, 78, 75, 102, 91, 74, 66, 102, 65, 73, 64, 21, 15, 15, 95, 93, 74, 123, 70, 66, 74, 15, 18, 15}), taskCount, decrypt_string.decrypt(new int[]{20084, 84, 84, 23, 21, 24, 24, 22, 21, 23, 31, 84, 73}), readyCount + errorCount + finishCount, decrypt_string.decrypt(new int[]{2994, 146, 146, 209, 211, 222, 222, 208, 211, 209, 217, 128, 146, 143}), readyCount, decrypt_string.decrypt(new int[]{54703, 143, 143, 204, 206, 195, 195, 205, 206, 204, 196, 156, 146}), errorCount, decrypt_string.decrypt(new int[]{2200, 184, 184, 251, 249, 244, 244, 250, 249, 251, 243, 173, 184, 165}), finishCount});
                    }
                }
            }
        });
        Logger.infoArgs(decrypt_string.decrypt(new int[]{18336, 244, 244, 246, 201, 196, 197, 207, 240, 210, 197, 204, 207, 193, 196, 233, 205, 208}), new Object[]{decrypt_string.decrypt(new int[]{1948, 200, 200, 209, 249, 248, 245, 253, 204, 240, 253, 229, 249, 238, 188, 249, 228, 249, 255, 202, 245, 248, 249, 243, 204, 238, 249, 240, 243, 253, 248, 188, 239, 232, 253, 238, 232, 166, 188, 250, 245, 240, 249, 210, 253, 241, 249, 188, 161, 188}), videoSourceConfig.getPosterUrl(), decrypt_string.decrypt(new int[]{2527, 255, 170, 173, 179, 255, 226}), videoSourceConfig.getResolvedUrl(), decrypt_string.decrypt(new int[]{38498, 66, 11, 17, 42, 80, 84, 87, 95}), Boolean.valueOf(videoSourceConfig.isFallbackUsable()), decrypt_string.decrypt(new int[]{50104, 152, 200, 202, 221, 203, 209, 194, 221, 133}), Integer.valueOf(videoSourceConfig.getWeight()), decrypt_string.decrypt(new int[]{40050, 82, 2, 19, 6, 26, 79}), videoSourceConfig.getUrl()});
        // taskCount goes up before addTask, so a fast callback can never make the processed total
        // exceed taskCount.
        synchronized (lock) {
            taskCount++;
        }
        // Results for this item arrive only through the listener set above. This method returns
        // without waiting for them.
        TTVideoEngine.addTask(videoModelCache);
        Logger.infoArgs(decrypt_string.decrypt(new int[]{41351, 211, 211, 209, 238, 227, 226, 232, 215, 245, 226, 235, 232, 230, 227, 206, 234, 247}), new Object[]{decrypt_string.decrypt(new int[]{9187, 183, 183, 174, 134, 135, 138, 130, 179, 143, 130, 154, 134, 145, 195, 134, 155, 134, 128, 181, 138, 135, 134, 140, 179, 145, 134, 143, 140, 130, 135, 195, 134, 141, 135, 217, 195, 133, 138, 143, 134, 173, 130, 142, 134, 195, 222, 195}), videoSourceConfig.getPosterUrl()});
    }
}
