/*
 * Owns the shared parts of image loading that pipeline steps reach through a RequestContext: the
 * HTTP client, three caches, a key generator, a logger, a map of pending requests and one
 * executor. The constructor builds the caches on top of LRU classes. load wraps a URL in a
 * RequestContext and submits the first step to the executor, so all later work happens off the
 * calling thread. The disk cache and the request steps share that executor.
 */
package com.bytedance.sdk.component.imageloader.core;

import android.graphics.Bitmap;
import android.util.Log;

import com.bytedance.sdk.component.b.pipeline.ResolveKeyStep;
import com.bytedance.sdk.component.cache.LruMemoryCache;
import com.bytedance.sdk.component.cache.disk.lru.DiskStreamCache;
import com.bytedance.sdk.component.imageloader.BitmapCache;
import com.bytedance.sdk.component.imageloader.CacheConfig;
import com.bytedance.sdk.component.imageloader.HttpClient;
import com.bytedance.sdk.component.imageloader.ImageLoadListener;
import com.bytedance.sdk.component.imageloader.KeyGenerator;
import com.bytedance.sdk.component.imageloader.StreamCache;
import com.bytedance.sdk.component.imageloader.core.decode.BitmapDecoder;
import com.bytedance.sdk.component.util.digest.DigestUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images through the pipeline of com.bytedance.sdk.component.b.pipeline: keys, then the
 * memory cache, the disk cache, the network cache, and last a download, each step handing on to
 * the next. Decoded images go to a memory LRU cache, downloaded bytes to a disk LRU cache.
 */
public class ImageLoader {

    /** Receives the loader's messages. */
    public interface Logger {
        void log(String message);
    }

    private final HttpClient httpClient;
    private final BitmapCache memoryCache;
    private final StreamCache diskCache;
    private final StreamCache networkCache;
    private final ExecutorService executor;
    /**
     * The loader never writes to this map itself. Steps reach it through getPendingRequests, and
     * it is concurrent because steps run on several executor threads.
     */
    private final Map<String, List<RequestContext>> pendingRequests = new ConcurrentHashMap<>();
    private final Logger logger = new Logger() {
        @Override
        public void log(String message) {
            Log.d("ImageLoader", message);
        }
    };
    private final KeyGenerator keyGenerator = new KeyGenerator() {
        @Override
        public String generateMemoryCacheKey(RequestContext context) {
            // The max size is part of the key. So url u wanted at 200x100 and at 0x0 (before
            // setMaxSize) is cached as two bitmaps, under hex digests of "u#200x100" and "u#0x0".
            return DigestUtils.digestToHex(context.getUrl() + "#" + context.getMaxWidth() + "x" + context.getMaxHeight());
        }

        @Override
        public String generateDiskCacheKey(RequestContext context) {
            // Only the URL counts here, so every size of one image shares a single downloaded copy
            // on disk.
            return DigestUtils.digestToHex(context.getUrl());
        }
    };

    /**
     * @param diskDir   directory of the disk cache
     * @param memoryMax most bytes of decoded images kept in memory
     * @param diskMax   most bytes kept on disk
     */
    public ImageLoader(HttpClient httpClient, File diskDir, int memoryMax, long diskMax) {
        // Two fixed threads, so at most two steps or disk writes run at once.
        this(httpClient, diskDir, memoryMax, diskMax, Executors.newFixedThreadPool(2));
    }

    /** A loader whose steps and disk writes run on the given executor. */
    public ImageLoader(HttpClient httpClient, File diskDir, int memoryMax, long diskMax, ExecutorService executor) {
        this.httpClient = httpClient;
        this.executor = executor;
        // Entries are measured with getByteCount, so memoryMax is a byte budget. A 100x100
        // ARGB_8888 bitmap counts as 40000.
        final LruMemoryCache<String, Bitmap> bitmaps = new LruMemoryCache<String, Bitmap>(memoryMax) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        this.memoryCache = new BitmapCache() {
            @Override
            public Bitmap get(String key) {
                // A null key returns null without asking the LRU.
                return key == null ? null : bitmaps.get(key);
            }

            @Override
            public boolean put(String key, Bitmap bitmap) {
                // A null key or bitmap is refused with false. Any other pair is stored and
                // reported as true.
                if (key == null || bitmap == null) {
                    return false;
                }
                bitmaps.put(key, bitmap);
                return true;
            }
        };
        final DiskStreamCache disk = new DiskStreamCache(diskDir, diskMax, executor);
        this.diskCache = new StreamCache() {
            @Override
            public byte[] get(String key) {
                return disk.readBytes(key);
            }

            @Override
            public boolean put(String key, byte[] bytes) {
                return disk.put(key, bytes);
            }
        };
        // This cache has its own budget of the same memoryMax, counted in array length. Bitmaps
        // and bytes together can therefore hold up to twice memoryMax.
        final LruMemoryCache<String, byte[]> network = new LruMemoryCache<String, byte[]>(memoryMax) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
        this.networkCache = new StreamCache() {
            @Override
            public byte[] get(String key) {
                return key == null ? null : network.get(key);
            }

            @Override
            public boolean put(String key, byte[] bytes) {
                if (key == null || bytes == null) {
                    return false;
                }
                network.put(key, bytes);
                return true;
            }
        };
    }

    /** Starts a request on the loader's threads; the listener is told on one of them. */
    public RequestContext load(String url, int loadType, CacheConfig cacheConfig, ImageLoadListener listener) {
        // The context is returned at once, possibly before its first step has run.
        final RequestContext context = new RequestContext(this, url, loadType, cacheConfig, listener);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                context.proceed(new ResolveKeyStep());
            }
        });
        return context;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Every config gets the same single memory cache. The disk and network getters below work the
     * same way.
     */
    public BitmapCache getMemoryCache(CacheConfig config) {
        return memoryCache;
    }

    public StreamCache getDiskCache(CacheConfig config) {
        return diskCache;
    }

    public StreamCache getNetworkCache(CacheConfig config) {
        return networkCache;
    }

    /**
     * These are singleton lists, so callers cannot add or remove caches through them.
     */
    public Collection<BitmapCache> getMemoryCaches() {
        return Collections.singletonList(memoryCache);
    }

    public Collection<StreamCache> getNetworkCaches() {
        return Collections.singletonList(networkCache);
    }

    public Map<String, List<RequestContext>> getPendingRequests() {
        return pendingRequests;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Logger getLogger() {
        return logger;
    }

    public KeyGenerator getKeyGenerator() {
        return keyGenerator;
    }

    public BitmapDecoder getDecoder(RequestContext context) {
        // Makes a fresh decoder on each call, bounded by the context's max size at that moment.
        return new BitmapDecoder(context.getMaxWidth(), context.getMaxHeight());
    }

    /**
     * Per ExecutorService.shutdown, queued tasks still run, but new submissions, later load calls
     * included, are rejected. The disk cache writes on this same executor.
     */
    public void shutdown() {
        executor.shutdown();
    }
}
