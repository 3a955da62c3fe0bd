/*
 * Opens a header-only connection for a URL once and keeps a snapshot of its status code, a fixed
 * set of six headers and the time they were read. This lets the snapshot be cached and reused
 * after the live connection is cancelled. connect fills the snapshot. Other threads can wait for
 * that to finish through awaitLoaded, and both share one lock. The snapshot counts as valid only
 * for a 2xx status.
 */
package com.ss.android.socialbase.downloader.network.connection;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedResponse implements HttpResponse {
    protected final String url;
    protected final long cacheMaxAge;
    protected List<KeyValuePair> chunks;
    private Map<String, String> headers = null;
    private HttpResponse delegate;
    private int statusCode;
    private long timestamp;
    private boolean loading;
    private boolean valid;
    protected final Object lock = new Object();

    public CachedResponse(String url, List<KeyValuePair> chunks, long cacheMaxAge) {
        this.url = url;
        this.chunks = chunks;
        this.cacheMaxAge = cacheMaxAge;
    }

    public void connect() throws Exception {
        // A second connect after a successful one is a no-op, which makes a cached instance safe
        // to reuse.
        if (headers != null) {
            return;
        }
        try {
            loading = true;
            delegate = DownloaderHub.openHeadConnection(url, chunks);
        } finally {
            // The finally block runs even when opening throws, so loading is cleared and any
            // waiters wake; the exception then propagates to the caller.
            synchronized (lock) {
                if (delegate != null) {
                    headers = new HashMap<>();
                    copyHeaders(delegate, headers);
                    statusCode = delegate.getResponseCode();
                    timestamp = System.currentTimeMillis();
                    // Example: 206 counts as valid, while 304 or 404 does not.
                    valid = isSuccessCode(statusCode);
                }
                loading = false;
                lock.notifyAll();
            }
        }
    }

    private static final ArrayList<String> HEADER_NAMES;

    private void copyHeaders(HttpResponse httpResponse, Map<String, String> map) {
        if (httpResponse != null && map != null) {
            for (String name : HEADER_NAMES) {
                // Every name gets an entry, holding null when the response lacks that header.
                map.put(name, httpResponse.getHeader(name));
            }
        }
    }

    public void awaitLoaded() throws InterruptedException {
        synchronized (lock) {
            // Returns at once if connect has not started or has already produced headers.
            if (loading && headers == null) {
                lock.wait();
            }
        }
    }

    @Override
    public String getHeader(String key) {
        // After the snapshot exists, only the six copied names return values; before that, lookups
        // go to the live connection.
        if (headers != null) {
            return headers.get(key);
        } else if (delegate != null) {
            return delegate.getHeader(key);
        } else {
            return null;
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return statusCode;
    }

    @Override
    public void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }
    }

    public boolean isValid() {
        return valid;
    }

    // True while the cached headers are still within the configured lifetime.
    public boolean isExpired() {
        return System.currentTimeMillis() - timestamp < AsyncHostResolver.dnsTimeout;
    }

    public boolean isLoading() {
        return loading;
    }

    public List<KeyValuePair> getChunks() {
        return chunks;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    static {
        HEADER_NAMES = new ArrayList<>(6);
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{64002, 65, 109, 108, 118, 103, 108, 118, 47, 78, 103, 108, 101, 118, 106}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{60715, 104, 68, 69, 95, 78, 69, 95, 6, 121, 74, 69, 76, 78}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{58484, 32, 6, 21, 26, 7, 18, 17, 6, 89, 49, 26, 23, 27, 16, 29, 26, 19}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{24011, 138, 168, 168, 174, 187, 191, 230, 153, 170, 165, 172, 174, 184}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{29140, 145, 160, 181, 179}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{5146, 89, 117, 116, 110, 127, 116, 110, 55, 94, 115, 105, 106, 117, 105, 115, 110, 115, 117, 116}));
    }

    /**
     * Accepts the range 200 to 299 inclusive.
     */
    public boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }
}
