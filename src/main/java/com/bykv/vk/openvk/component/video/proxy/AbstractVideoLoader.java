/*
 * Fetches video bytes over HTTP for a local proxy, tracks a one-way lifecycle state per loader and
 * reports download progress to a listener. The protected fields hold the target, caller headers,
 * connection and cancel flag that executeRequest reads when it builds each ranged request.
 * executeRequest filters the caller headers, adds a range header and picks request logs depending
 * on whether a connection is set. getSourceType feeds both isLocal and reportProgress, which posts
 * only rising percentages to the main thread.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.bykv.vk.openvk.component.video.cache3.BaseCache;
import com.bykv.vk.openvk.component.video.cache3.TempFileCache;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.CancelException;
import com.bykv.vk.openvk.component.video.net.DownloadEngine;
import com.bykv.vk.openvk.component.video.net.Downloader;
import com.bykv.vk.openvk.component.video.net.HttpRequest;
import com.bykv.vk.openvk.component.video.net.HttpResponse;
import com.bykv.vk.openvk.component.video.media.proxy.progress.ProgressListener;
import com.bykv.vk.openvk.component.video.cachestore.CacheDatabase;
import com.bykv.vk.openvk.component.video.cache.ProxyUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractVideoLoader implements Loadable {

    /**
     * Shared by all instances, so each loader gets a distinct, increasing requestId starting at 1.
     */
    private static final AtomicLong idSequence = new AtomicLong();
    protected final AtomicInteger attemptCount = new AtomicInteger();
    protected final AtomicLong totalBytes = new AtomicLong();
    protected final CacheDatabase source;

    protected volatile ProxyPlaylist connection;
    protected volatile String mediaType;
    protected volatile BaseCache session;
    protected volatile String targetUrl;
    protected volatile List<ProxyPlaylist.HeaderField> headers;
    /**
     * Consumed by the next executeRequest call, which clears it and returns null instead of
     * sending.
     */
    protected volatile boolean cancelPending = false;
    protected volatile SourceRotator request;
    protected ProgressListener listener;
    public final long requestId = idSequence.incrementAndGet();

    // 0 = idle, 1 = ready, 2 = done
    private final AtomicInteger state = new AtomicInteger(0);
    /**
     * Highest percent already reported; starting at -1 lets a first report of 0 pass the rising
     * check.
     */
    private int lastProgress = -1;

    public AbstractVideoLoader(BaseCache session, CacheDatabase source) {
        this.session = session;
        this.source = source;
    }

    protected void onError(Boolean ver, String func, Throwable th) {
    }

    @Override
    public void markReady() {
        // Moves only from 0, so a loader already done never becomes ready and repeated calls
        // change nothing.
        state.compareAndSet(0, 1);
    }

    @Override
    public boolean isReady() {
        return state.get() == 1;
    }

    protected void markDone() {
        // Also moves only from 0: once ready, the state stays 1 and isDone stays false.
        state.compareAndSet(0, 2);
    }

    @Override
    public boolean isDone() {
        return state.get() == 2;
    }

    protected void checkCancelled() throws CancelException {
        // Throws while the state is 1; in states 0 and 2 it returns normally.
        if (isReady()) {
            throw new CancelException();
        }
    }

    protected HttpResponse executeRequest(SourceRotator.Source source, int min, int max, String method) throws IOException {
        Downloader client = DownloadEngine.getInstance().getDownloader();
        HttpRequest params = new HttpRequest();
        Map<String, String> headers = new HashMap<>();
        params.url = source.url;
        // Type 0 is the default; the comparison below switches it to 4 when method matches one
        // fixed name, ignoring case.
        params.type = 0;
        if (decrypt_string.decrypt(new int[]{17252, 44, 33, 37, 32}).equalsIgnoreCase(method)) {
            params.type = 4;
        }
        List<ProxyPlaylist.HeaderField> rangeKeys = this.headers;
        String rangeKey = decrypt_string.decrypt(new int[]{19387, 233, 218, 213, 220, 222});
        // Drops entries whose key matches rangeKey or one of three other fixed names, ignoring
        // case; all others are copied, and a repeated key keeps its last value in the map.
        if (rangeKeys != null && !rangeKeys.isEmpty()) {
            for (ProxyPlaylist.HeaderField entry : rangeKeys) {
                if (!rangeKey.equalsIgnoreCase(entry.key)) {
                    String key = entry.key;
                    if (!decrypt_string.decrypt(new int[]{39354, 249, 213, 212, 212, 223, 217, 206, 211, 213, 212}).equalsIgnoreCase(key)) {
                        if (!decrypt_string.decrypt(new int[]{40693, 165, 135, 154, 141, 140, 216, 182, 154, 155, 155, 144, 150, 129, 156, 154, 155}).equalsIgnoreCase(key)) {
                            if (decrypt_string.decrypt(new int[]{11441, 249, 222, 194, 197}).equalsIgnoreCase(key)) {
                                continue;
                            }
                            headers.put(entry.key, entry.value);
                        }
                    }
                }
            }
        }
        String rangeValue = ProxyUtils.buildRangeValue(min, max);
        // buildRangeValue may yield null, and then no range header is sent at all.
        if (rangeValue != null) {
            headers.put(rangeKey, rangeValue);
        }
        boolean enabled = CacheProxy.cacheEnabled;
        // A fixed extra header is added only while the proxy-wide cacheEnabled flag is set.
        if (enabled) {
            headers.put(decrypt_string.decrypt(new int[]{64927, 220, 254, 252, 247, 250, 178, 220, 240, 241, 235, 237, 240, 243}), decrypt_string.decrypt(new int[]{58913, 79, 78, 12, 66, 64, 66, 73, 68}));
        }
        PreloadManager preloadManager = PreloadManager.getInstance();
        ProxyServer proxyServer = ProxyServer.getInstance();
        ProxyLog primaryLoader;
        ProxyLog fallbackLoader;
        // True when no connection is set: then both logs come from PreloadManager, otherwise from
        // ProxyServer.
        boolean connected = this.connection == null;
        if (connected) {
            primaryLoader = preloadManager.getPrimaryLoader();
        } else {
            primaryLoader = proxyServer.getLogs();
        }
        if (connected) {
            fallbackLoader = preloadManager.getSecondaryLoader();
        } else {
            fallbackLoader = proxyServer.getFallbackLogs();
        }

        // Each log is looked up by the source URL; a null loader leaves the matching params field
        // unset.
        if (primaryLoader != null || fallbackLoader != null) {
            if (primaryLoader != null) {
                params.primaryLog = primaryLoader.lookup(source.url);
            }
            if (fallbackLoader != null) {
                params.fallbackLog = fallbackLoader.lookup(source.url);
            }
        }
        params.headers = headers;
        // Checked after the request is built, so a pending cancel skips only the network call;
        // callers must handle the null result.
        if (cancelPending) {
            cancelPending = false;
            return null;
        }
        return client.execute(params);
    }

    protected int getSourceType() {
        // With a connection, its spec version decides; otherwise 1 for a TempFileCache session and
        // 0 for any other session, including null.
        if (connection != null) {
            return connection.spec.version;
        }
        if (!(session instanceof TempFileCache)) {
            return 0;
        }
        return 1;
    }

    protected boolean isLocal() {
        return getSourceType() == 1;
    }

    protected void reportProgress(int contentLength, int cachedBytes) {
        if (contentLength > 0 && cachedBytes >= 0) {
            int maxConnections = CacheProxy.maxConnections;
            int sourceType = getSourceType();
            // Progress is reported only with one connection, or with two when the source type is
            // 1.
            if (maxConnections == 1 || (maxConnections == 2 && sourceType == 1)) {
                // For example, 150 cached of 200 bytes gives 75; values past 100 are capped.
                int percent = (int) ((float) cachedBytes / (float) contentLength * 100.0F);
                if (percent > 100) {
                    percent = 100;
                }
                // The lock makes the check and update one step, so concurrent callers post only
                // strictly rising percentages.
                synchronized (this) {
                    if (percent <= lastProgress) {
                        return;
                    }
                    lastProgress = percent;
                }
                ProxyUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Reads lastProgress when the runnable runs, so it may show a newer
                            // value than the one that caused this post.
                            listener.onProgress(request, lastProgress);
                        }
                    }
                });
            }
        }
    }
}
