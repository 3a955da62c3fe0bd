/*
 * Keeps one VideoPreloader per poster URL in a shared static map, which DiskCacheManager reads to
 * keep preloading files from being trimmed. preload reuses or creates the entry and attaches the
 * caller's listener; cancel removes the entry and flags it cancelled. Both methods are
 * synchronized on the class, so the lookup and insert in preload cannot interleave with another
 * preload or cancel.
 */
package com.bykv.vk.openvk.component.video.preload;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.preload.IPreloader;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.common.decrypt_string;

import java.util.concurrent.ConcurrentHashMap;

public class PreloadManager {
    /**
     * Keyed by getPosterUrl.
     */
    public static final ConcurrentHashMap<String, VideoPreloader> preloaders = new ConcurrentHashMap();

    public static synchronized void preload(Context context, VideoSourceConfig videoInfo, IPreloader.LoadCallback callback) {
        Object[] args;
        // A null config is only logged; the callback is neither stored nor called.
        if (videoInfo == null) {
            String message = decrypt_string.decrypt(new int[]{57533, 157, 200, 207, 209, 118972, 217, 212, 207, 157, 220, 211, 217, 157, 213, 220, 206, 213, 157, 212, 206, 157, 208, 200, 206, 201, 157, 205, 207, 210, 205, 216, 207, 201, 196, 157, 157, 157, 212, 211, 157, 235, 212, 217, 216, 210, 244, 211, 219, 210, 240, 210, 217, 216, 209});
            Logger.info(message);
        } else {
            // Below API level 23 no preloader is created and the callback is never attached,
            // though the request is still logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                VideoPreloader preloader = preloaders.get(videoInfo.getPosterUrl());
                // Repeated requests for the same poster URL share one preloader and only add
                // another listener.
                if (preloader == null) {
                    preloader = new VideoPreloader(context, videoInfo);
                    preloaders.put(videoInfo.getPosterUrl(), preloader);
                    String format = decrypt_string.decrypt(new int[]{23749, 147, 172, 161, 160, 170, 131, 172, 169, 160, 136, 164, 171, 164, 162, 160, 183});
                    args = new Object[]{decrypt_string.decrypt(new int[]{27242, 26, 24, 15, 6, 5, 11, 14, 60, 3, 14, 15, 5, 80, 74, 74, 9, 11, 9, 2, 15, 74, 25, 3, 16, 15, 74, 87, 74}), videoInfo.getWeight(), videoInfo.getPosterUrl()};
                    Logger.infoArgs(format, args);
                }

                preloader.addListener(callback);
            }

            String format = decrypt_string.decrypt(new int[]{17221, 19, 44, 33, 32, 42, 3, 44, 41, 32, 8, 36, 43, 36, 34, 32, 55});
            args = new Object[]{decrypt_string.decrypt(new int[]{7005, 45, 47, 56, 49, 50, 60, 57, 11, 52, 57, 56, 50, 103, 125, 125, 62, 60, 62, 53, 56, 125, 46, 52, 39, 56, 125, 96, 125}), videoInfo.getWeight(), videoInfo.getPosterUrl()};
            Logger.infoArgs(format, args);
        }
    }

    public static synchronized void cancel(VideoSourceConfig videoInfo) {
        // Below API level 23 cancel does nothing and never reads videoInfo; on 23 and above a null
        // videoInfo throws NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Removing before flagging means a later preload for the same key builds a fresh
            // preloader instead of reusing the cancelled one.
            VideoPreloader preloader = preloaders.remove(videoInfo.getPosterUrl());
            if (preloader != null) {
                preloader.setCancelled(true);
            }

            String message = decrypt_string.decrypt(new int[]{36428, 26, 37, 40, 41, 35, 10, 37, 32, 41, 1, 45, 34, 45, 43, 41, 62});
            Object[] args = new Object[]{decrypt_string.decrypt(new int[]{25580, 158, 137, 129, 131, 154, 137, 188, 158, 137, 128, 131, 141, 136, 214, 204, 204, 143, 141, 143, 132, 137, 204, 159, 133, 150, 137, 204, 209, 204}), videoInfo.getWeight(), videoInfo.getPosterUrl()};
            Logger.infoArgs(message, args);
        }

    }
}
