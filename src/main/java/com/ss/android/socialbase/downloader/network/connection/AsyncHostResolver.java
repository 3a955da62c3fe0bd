/*
 * Owns a background HandlerThread that runs header fetches and that HostResolver also uses for its
 * lookups. Configuration is read once when the class loads. resolve posts a job that reuses a
 * cached CachedResponse for the URL or opens a new one, keeps new responses that succeeded in
 * ConnectionCache, and hands the copied headers to the callback. The underlying connection is
 * cancelled after every attempt.
 */
package com.ss.android.socialbase.downloader.network.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.ResultCallback;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.List;
import java.util.Map;

public class AsyncHostResolver {
    private static final HandlerThread resolveThread;
    private static final Handler resolveHandler;
    static long cacheTtl;
    static long dnsTimeout;

    static {
        // Runs before the thread starts, so the TTL, timeout and cache size are set before any job
        // can read them.
        initConfig();
        resolveThread = new HandlerThread(decrypt_string.decrypt(new int[]{17266, 54, 29, 5, 28, 30, 29, 19, 22, 23, 0, 95, 2, 0, 23, 17, 29, 28, 28, 23, 17, 6, 23, 0}));
        resolveThread.start();
        resolveHandler = new Handler(resolveThread.getLooper());
        resolveHandler.post(new Runnable() {
            public void run() {
                try {
                    // Android priority 10 is the background level, which keeps these network jobs
                    // below the UI thread.
                    android.os.Process.setThreadPriority(10);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    public static Looper getLooper() {
        return resolveThread.getLooper();
    }

    /**
     * Despite the name, this fetches response headers for the URL, not addresses. The callback
     * runs on the resolve thread.
     */
    public static void resolve(final String url, final ResultCallback callback) {
        resolveHandler.post(new Runnable() {
            public void run() {
                CachedResponse cachedResponse = null;
                if (TextUtils.isEmpty(url)) {
                    if (callback != null) {
                        // An empty URL gets a null result at once, with no connection opened.
                        callback.onResult(null);
                        return;
                    }
                    return;
                }
                try {
                    List<KeyValuePair> queryDns = AsyncHostResolver.queryDns(0, null, null);
                    if (ConnectionCache.getInstance().contains(url)) {
                        // get may still return null, for example if the entry is stale, which
                        // leads to a fresh fetch.
                        cachedResponse = ConnectionCache.getInstance().get(url, queryDns);
                    }
                    if (cachedResponse == null) {
                        cachedResponse = new CachedResponse(url, queryDns, 0);
                        cachedResponse.connect();
                        // Only 2xx responses are cached, so a failed URL is fetched again on the
                        // next call.
                        if (cachedResponse.isValid()) {
                            ConnectionCache.getInstance().put(url, cachedResponse);
                        }
                    }
                    // Null when the connection could not be opened; if connect threw instead, the
                    // catch below runs and the callback is not called.
                    Map<String, String> headers = cachedResponse.getHeaders();
                    if (callback != null) {
                        callback.onResult(headers);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Failures while closing, including a missing response, are ignored.
                    try {
                        cachedResponse.cancel();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    private static void initConfig() {
        // Both durations default to 300000 ms, which is five minutes.
        cacheTtl = SettingsManager.getDefaultInstance().getLong(decrypt_string.decrypt(new int[]{6928, 96, 98, 117, 115, 127, 126, 126, 117, 115, 100, 79, 115, 127, 126, 126, 117, 115, 100, 121, 127, 126, 79, 127, 101, 100, 116, 113, 100, 117, 79, 100, 121, 125, 117}), 300000L);
        dnsTimeout = SettingsManager.getDefaultInstance().getLong(decrypt_string.decrypt(new int[]{2471, 215, 213, 194, 196, 200, 201, 201, 194, 196, 211, 248, 207, 194, 198, 195, 248, 206, 201, 193, 200, 248, 200, 210, 211, 195, 198, 211, 194, 248, 211, 206, 202, 194}), 300000L);
        // The connection cache holds three responses by default.
        ConnectionCache.getInstance().setMaxSize(SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{49876, 164, 166, 177, 183, 187, 186, 186, 177, 183, 160, 139, 185, 181, 172, 139, 183, 181, 183, 188, 177, 139, 167, 189, 174, 177}), 3));
    }

    /**
     * offset and downloadInfo are forwarded to DownloadUtils.fetchDns; resolve passes 0 and null,
     * so no eTag is sent.
     */
    private static List<KeyValuePair> queryDns(long offset, DownloadInfo downloadInfo, List<KeyValuePair> list) {
        return DownloadUtils.fetchDns(list, downloadInfo == null ? null : downloadInfo.geteTag(), offset, 0);
    }
}
