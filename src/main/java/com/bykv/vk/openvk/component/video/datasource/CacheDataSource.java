/*
 * Serves a media player through Android's MediaDataSource by delegating reads and total length to
 * a ProxyCacheImpl built for one video. Instances made through create are registered in the static
 * instances map under the video's poster URL, where DiskCacheManager looks to keep their files
 * from being trimmed. close shuts the proxy cache and drops that entry.
 */
package com.bykv.vk.openvk.component.video.datasource;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bykv.vk.openvk.component.video.cache.datasource.disk.ProxyCache;
import com.bykv.vk.openvk.component.video.cache.datasource.disk.ProxyCacheImpl;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class CacheDataSource extends MediaDataSource {
    /**
     * Keyed by getPosterUrl; a second source with the same key replaces the first, and closing
     * either removes the entry.
     */
    public static final ConcurrentHashMap<String, CacheDataSource> instances = new ConcurrentHashMap();
    /**
     * 上下文
     */
    private final Context context;
    /**
     * 视频任务信息
     */
    private final VideoSourceConfig taskInfo;
    /**
     * 大小
     */
    private long cachedSize = Integer.MIN_VALUE;
    /**
     * 本地代理缓存
     */
    private final ProxyCache proxyCache;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param taskInfo 视频任务信息
     */
    public CacheDataSource(Context context, VideoSourceConfig taskInfo) {
        this.context = context;
        this.taskInfo = taskInfo;
        // The constructor does not register in instances; only create does.
        proxyCache = new ProxyCacheImpl(context, taskInfo);
    }

    @Override
    public int readAt(long position, final byte[] buffer, final int offset, int size) throws IOException {
        // Returns the proxy cache's result unchanged, after logging the request, the count and the
        // current thread.
        final int readSize = proxyCache.read(position, buffer, offset, size);
        final String positionStr = decrypt_string.decrypt(new int[]{23287, 133, 146, 150, 147, 182, 131, 205, 215, 135, 152, 132, 158, 131, 158, 152, 153, 215, 202, 215});
        final String bufferLen = decrypt_string.decrypt(new int[]{56956, 92, 92, 30, 9, 26, 26, 25, 14, 82, 16, 25, 18, 27, 8, 20, 92, 65});
        final String offsetStr = decrypt_string.decrypt(new int[]{61753, 25, 25, 86, 95, 95, 74, 92, 77, 25, 4, 25});
        final String sizeStr = decrypt_string.decrypt(new int[]{39268, 68, 23, 13, 30, 1, 68, 89});
        final String thread = decrypt_string.decrypt(new int[]{55541, 213, 213, 150, 128, 135, 135, 144, 155, 129, 213, 200, 213});
        final String LOG_TAG = decrypt_string.decrypt(new int[]{11059, 96, 87, 88, 126, 86, 87, 90, 82, 119, 82, 71, 82, 96, 92, 70, 65, 80, 86});
        String message = positionStr + position + bufferLen + buffer.length + offsetStr + offset + sizeStr + readSize + thread + Thread.currentThread();
        Logger.info(LOG_TAG, message);
        return readSize;
    }

    @Override
    public long getSize() throws IOException {
        // The length is fetched once and reused on every later call.
        if (cachedSize == Integer.MIN_VALUE) {
            // Returns -1 without storing it, so a later call retries once a context and resolved
            // URL are present.
            if (context == null || TextUtils.isEmpty(taskInfo.getResolvedUrl())) {
                return -1;
            }
            cachedSize = proxyCache.getTotalLength();
            String sizeStr = decrypt_string.decrypt(new int[]{30588, 27, 25, 8, 47, 21, 6, 25, 70, 92});
            String message = sizeStr + cachedSize;
            String LOG_TAG = decrypt_string.decrypt(new int[]{56720, 195, 244, 251, 221, 245, 244, 249, 241, 212, 241, 228, 241, 195, 255, 229, 226, 243, 245});
            Logger.info(LOG_TAG, message);
        }
        return cachedSize;
    }

    @Override
    public void close() throws IOException {
        final String start = decrypt_string.decrypt(new int[]{44450, 193, 206, 205, 209, 199, 152, 130});
        final String end = decrypt_string.decrypt(new int[]{53866, 57, 14, 1, 39, 15, 14, 3, 11, 46, 11, 30, 11, 57, 5, 31, 24, 9, 15});
        Object[] args = {start, taskInfo.getResolvedUrl()};
        Logger.infoArgs(end, args);
        if (proxyCache != null)
            proxyCache.close();
        // Once removed, trimming no longer protects this video's files.
        instances.remove(taskInfo.getPosterUrl());
    }

    public VideoSourceConfig getTaskInfo() {
        return taskInfo;
    }

    public static CacheDataSource create(Context context, VideoSourceConfig taskInfo) {
        CacheDataSource ds = new CacheDataSource(context, taskInfo);
        // Registers before returning, so the source's files count as active from the moment it is
        // handed out.
        instances.put(taskInfo.getPosterUrl(), ds);
        return ds;
    }
}
