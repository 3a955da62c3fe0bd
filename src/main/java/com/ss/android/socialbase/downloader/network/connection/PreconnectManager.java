package com.ss.android.socialbase.downloader.network.connection;

import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;

import java.util.List;

/** Gives a download the connections opened ahead of it for its URL. */
public class PreconnectManager {
    private static final PreconnectManager INSTANCE = new PreconnectManager();

    public static PreconnectManager getInstance() {
        return INSTANCE;
    }

    /** A valid HEAD response fetched ahead (ConnectionCache), taken out of the cache. */
    public CachedResponse getCachedHeadConnection(String url, List<KeyValuePair> headers) {
        ConnectionCache cache = ConnectionCache.getInstance();
        CachedResponse response = cache.get(url, headers);
        if (response == null || !response.isValid()) {
            return null;
        }
        cache.remove(url);
        return response;
    }

    /** No GET is opened ahead of a download: the download opens its own. */
    public DownloadHttpConnection getCachedDownloadConnection(String url, List<KeyValuePair> headers) {
        return null;
    }
}
