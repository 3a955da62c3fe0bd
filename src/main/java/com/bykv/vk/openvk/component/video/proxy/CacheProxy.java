/*
 * Holds process-wide static settings and singletons for the video cache proxy, and wires them
 * together through initialize. initialize always stores the application context. On its first call
 * that gets past the early return, it records the disk cache and obtains the cache database, then
 * hands both to the ProxyServer and PreloadManager singletons. A listener on the disk cache passes
 * file removals on to the database so the two stay in step. The volatile fields are read by other
 * classes, as SourceRotator reads maxAttempts.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cachestore.CacheDatabase;
import com.bykv.vk.openvk.component.video.cache3.DiskCache;
import com.bykv.vk.openvk.component.video.cache3.TempFileCache;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.Set;

public class CacheProxy {
    public static final boolean logEnabled = LogUtils.isLogEnabled();
    static volatile boolean proxyEnabled = true;
    static volatile boolean cacheEnabled;
    public static volatile boolean enabled;
    /**
     * Null or non-positive leaves SourceRotator to choose its own round count from the number of
     * candidate URLs.
     */
    public static volatile Integer maxAttempts;
    public static volatile int retryCount = 3;
    static volatile int maxConnections = 0;

    static volatile TempFileCache currentConfig;
    static volatile DiskCache cacheConfig;
    private static volatile CacheDatabase proxyServer;
    private static volatile Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void setProxyEnabled(boolean enabled) {
        CacheProxy.proxyEnabled = enabled;
    }

    public static void setCacheEnabled(boolean enabled) {
        CacheProxy.cacheEnabled = enabled;
    }

    public static void setMaxConnections(int maxConnections) {
        CacheProxy.maxConnections = maxConnections;
    }

    public static void initialize(DiskCache config, Context context) {
        // Both arguments are checked before anything is stored, so a call that throws here changes
        // no state.
        if (config == null || context == null)
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{45581,73,100,126,102,65,127,120,78,108,110,101,104,45,108,99,105,45,78,98,99,121,104,117,121,45,110,108,99,42,121,45,111,104,45,99,120,97,97,45,44,44,44}));
        // This runs before the early return, so every call refreshes the stored context, even
        // after setup is done.
        appContext = context.getApplicationContext();
        // Only the first call that reaches past this point wires the cache; later calls keep the
        // first DiskCache and ignore the new one.
        if (cacheConfig != null) {
            return;
        }
        TempFileCache current = currentConfig;
        // The disk cache may not use the same directory as the current temp-file cache;
        // directories are compared as absolute path strings.
        if (current != null && current.dir.getAbsolutePath().equals(config.dir.getAbsolutePath())) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{64230,162,143,149,141,170,148,147,165,135,133,142,131,198,135,136,130,198,162,143,149,141,165,135,133,142,131,198,133,135,136,193,146,198,147,149,131,198,146,142,131,198,149,135,139,131,198,130,143,148}));
        }
        cacheConfig = config;
        // The database is assigned before the listener is added, so removal callbacks find the
        // field already set.
        proxyServer = CacheDatabase.getInstance(context);
        config.addListener(new DiskCache.CacheListener() {
            @Override
            public void onFileAdded(String fileName) {
                if (logEnabled) {
                    String logAdded = decrypt_string.decrypt(new int[]{30952,134,141,159,200,139,137,139,128,141,200,139,154,141,137,156,141,140,210,200}) + fileName;
                    Log.i(decrypt_string.decrypt(new int[]{1098,30,11,13,21,26,24,5,18,19,21,14,35,57,33,6,56,63,9,43,41,34,47}), logAdded);
                }
            }

            @Override
            public void onFilesRemoved(Set<String> fileNames) {
                // Passes the removed names to the database's removeKeys so its records follow what
                // the disk cache dropped.
                proxyServer.removeKeys(fileNames, 0);
                if (logEnabled) {
                    String logRemoved = decrypt_string.decrypt(new int[]{18193,114,112,114,121,116,49,119,120,125,116,49,99,116,124,126,103,116,117,61,49}) + fileNames;
                    Log.i(decrypt_string.decrypt(new int[]{26509,217,204,202,210,221,223,194,213,212,210,201,228,254,230,193,255,248,206,236,238,229,232}), logRemoved);
                }
            }
        });

        // This local shadows the static field of the same name; CacheProxy.proxyServer on the next
        // lines is the CacheDatabase, not this ProxyServer.
        ProxyServer proxyServer = ProxyServer.getInstance();
        proxyServer.setRemoteProxy(config);
        proxyServer.setCacheListener(CacheProxy.proxyServer);

        PreloadManager preloadManager = PreloadManager.getInstance();
        preloadManager.setCacheConfig(config);
        preloadManager.setCacheDatabase(CacheProxy.proxyServer);
    }

    public static DiskCache getCacheConfig() {
        return cacheConfig;
    }

    public static TempFileCache getCurrentConfig() {
        return currentConfig;
    }
}
