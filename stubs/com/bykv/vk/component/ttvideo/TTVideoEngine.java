package com.bykv.vk.component.ttvideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the device-side video engine (outside code), with only its preload members: a
 * task downloads the first preloadSize bytes of its URL into its file on a background thread and
 * reports the states 2 and 5, or 3 on an error.
 */
public final class TTVideoEngine {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Map<String, Long> MEDIA_SIZES = new ConcurrentHashMap<>();

    private TTVideoEngine() {
    }

    /** How much of the file of this key is cached; null when nothing is. */
    public static DataLoaderHelper.DataLoaderCacheInfo getCacheInfoByFilePath(String key, String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        DataLoaderHelper.DataLoaderCacheInfo info = new DataLoaderHelper.DataLoaderCacheInfo();
        info.mCacheSizeFromZero = new File(filePath).length();
        Long mediaSize = key == null ? null : MEDIA_SIZES.get(key);
        info.mMediaSize = mediaSize == null ? -1 : mediaSize;
        return info;
    }

    public static void addTask(final PreloaderURLItem item) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int state = download(item) ? PreLoaderItemCallBackInfo.STATE_READY : PreLoaderItemCallBackInfo.STATE_ERROR;
                report(item, state);
                if (state == PreLoaderItemCallBackInfo.STATE_READY) {
                    report(item, PreLoaderItemCallBackInfo.STATE_FINISH);
                }
            }
        });
    }

    private static void report(PreloaderURLItem item, int state) {
        IPreLoaderItemCallBackListener listener = item.getCallBackListener();
        if (listener != null) {
            listener.preloadItemInfo(new PreLoaderItemCallBackInfo(state));
        }
    }

    private static boolean download(PreloaderURLItem item) {
        if (item.getUrls() == null || item.getUrls().length == 0 || item.getFilePath() == null) {
            return false;
        }
        for (String url : item.getUrls()) {
            if (url == null) {
                continue;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() / 100 != 2) {
                    continue;
                }
                if (item.getKey() != null && connection.getContentLengthLong() >= 0) {
                    MEDIA_SIZES.put(item.getKey(), connection.getContentLengthLong());
                }
                File file = new File(item.getFilePath());
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long left = item.getPreloadSize() <= 0 ? Long.MAX_VALUE : item.getPreloadSize();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                }
                return true;
            } catch (Exception e) {
                // try the next URL
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return false;
    }
}
