package com.ss.android.socialbase.downloader.network.connection;

import com.ss.android.socialbase.downloader.model.KeyValuePair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HEAD responses fetched ahead of a download (AsyncHostResolver.resolve), by URL; the oldest entry
 * goes when the cache is full.
 */
public class ConnectionCache {
    private static final ConnectionCache INSTANCE = new ConnectionCache();
    private int maxSize = 3;
    private final LinkedHashMap<String, CachedResponse> responses = new LinkedHashMap<String, CachedResponse>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CachedResponse> eldest) {
            return size() > maxSize;
        }
    };

    public static ConnectionCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setMaxSize(int maxSize) {
        if (maxSize > 0) {
            this.maxSize = maxSize;
        }
    }

    public synchronized boolean contains(String url) {
        return url != null && responses.containsKey(url);
    }

    public synchronized void put(String url, CachedResponse response) {
        if (url != null && response != null) {
            responses.put(url, response);
        }
    }

    /** The cached response of the URL if it is still valid; an expired one is dropped. */
    public synchronized CachedResponse get(String url, List<KeyValuePair> headers) {
        CachedResponse response = url == null ? null : responses.get(url);
        if (response != null && response.isExpired()) {
            responses.remove(url);
            return null;
        }
        return response;
    }

    public synchronized CachedResponse remove(String url) {
        return responses.remove(url);
    }
}
