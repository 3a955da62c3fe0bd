/*
 * Carries one image request through the pipeline. The loader, URL, load type, cache config and
 * listener are fixed at construction. Steps fill in the max size, cache keys and outcome through
 * setters. The outcome fields (fromCache, extraInfo, errorInfo, dataLength) are volatile, so a
 * value set on one thread is seen on another.
 */
package com.bytedance.sdk.component.imageloader.core;

import com.bytedance.sdk.component.b.pipeline.Processor;
import com.bytedance.sdk.component.imageloader.CacheConfig;
import com.bytedance.sdk.component.imageloader.ImageLoadListener;
import com.bytedance.sdk.component.imageloader.LoadEventListener;

import java.util.Map;

/** State of one image request while it moves through the pipeline steps. */
public class RequestContext {
    /** Load types: 1 and 2 decode to a Bitmap, 3 wants the raw bytes. */
    public static final int LOAD_BITMAP = 2;
    public static final int LOAD_BYTES = 3;

    /**
     * The loader whose caches, client and executor the steps use.
     */
    private final ImageLoader imageLoader;
    private final String url;
    private final int loadType;
    private final CacheConfig cacheConfig;
    private final ImageLoadListener loadListener;
    private LoadEventListener eventListener;
    private Map<String, String> requestOptions;
    private Map<String, Object> requestExtras;
    /**
     * Stays 0 until setMaxSize. Both sizes go into the memory cache key and the decoder's bounds.
     */
    private int maxWidth;
    private int maxHeight;
    private boolean searchAllCaches;
    private String memoryCacheKey;
    private String diskCacheKey;
    /**
     * Starts true, so the request counts as served from cache until setFromCache(false) is called.
     */
    private volatile boolean fromCache = true;
    private volatile Map<String, Object> extraInfo;
    /**
     * Null until a step records a failure.
     */
    private volatile ErrorInfo errorInfo;
    private volatile int dataLength;

    public RequestContext(ImageLoader imageLoader, String url, int loadType, CacheConfig cacheConfig,
                          ImageLoadListener loadListener) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.loadType = loadType;
        this.cacheConfig = cacheConfig;
        this.loadListener = loadListener;
    }

    /** Runs the next step of this request. */
    public void proceed(Processor step) {
        // Runs the step at once on the calling thread. Nothing here switches threads or catches
        // what the step throws.
        step.execute(this);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public String getUrl() {
        return url;
    }

    public int getLoadType() {
        return loadType;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public ImageLoadListener getLoadListener() {
        return loadListener;
    }

    public LoadEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(LoadEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public Map<String, String> getRequestOptions() {
        return requestOptions;
    }

    public Map<String, Object> getRequestExtras() {
        return requestExtras;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Call this before the keys are made: a memory key already stored keeps the size it was built
     * from.
     */
    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public boolean isSearchAllCaches() {
        return searchAllCaches;
    }

    public String getMemoryCacheKey() {
        return memoryCacheKey;
    }

    public void setMemoryCacheKey(String memoryCacheKey) {
        this.memoryCacheKey = memoryCacheKey;
    }

    public String getDiskCacheKey() {
        return diskCacheKey;
    }

    public void setDiskCacheKey(String diskCacheKey) {
        this.diskCacheKey = diskCacheKey;
    }

    /** Requests with the same key share one download. */
    public String getRequestKey() {
        // For example, memory key "ab" with LOAD_BYTES gives "ab#3", so the same image loaded as a
        // bitmap and as bytes gets two keys. Before the memory key is set, the result starts with
        // "null".
        return memoryCacheKey + "#" + loadType;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }
}
