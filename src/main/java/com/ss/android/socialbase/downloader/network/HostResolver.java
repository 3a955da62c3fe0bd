/*
 * Resolves the host of a URL to addresses off the caller's thread and reports the outcome through
 * a callback. Each request is posted to the looper of AsyncHostResolver, so requests run one at a
 * time. A small per-host cache answers a request directly while its entry is fresh. Otherwise a
 * timeout races the lookup, and a shared flag lets only one of them deliver. The lookup tries the
 * download resolver and then the default resolver. If both fail, it falls back to a stale cached
 * result.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.Uri;
import android.os.Handler;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.network.connection.AsyncHostResolver;
import com.ss.android.socialbase.downloader.query.BoundedMap;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.task.DelayedMessageHandler;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HostResolver {
    public static class Holder {
        private static final HostResolver INSTANCE = new HostResolver();
    }

    private HostResolver() {}

    public static HostResolver getInstance() {
        return Holder.INSTANCE;
    }

    public interface ResolveCallback {
        void onResolved(String url, List<InetAddress> addresses);
    }

    /**
     * Returns at once; the callback runs later, on the resolve thread for a hit or a finished
     * lookup, or on the DelayedMessageHandler looper when the timeout fires first.
     */
    public void resolve(final String url, final ResolveCallback callback, final long timeout) {
        netHandler.post(new Runnable() {
            @Override
            public void run() {
                resolveInternal(url, callback, timeout);
            }
        });
    }

    private void resolveInternal(final String url, final ResolveCallback callback, final long timeout) {
        try {
            final String host = Uri.parse(url).getHost();
            final CacheEntry entry;
            synchronized (dnsCache) {
                entry = dnsCache.get(host);
            }
            final String cacheTTLKey = decrypt_string.decrypt(new int[]{6800, 244, 254, 227, 207, 245, 232, 224, 249, 226, 245, 207, 253, 249, 254});
            if (entry != null) {
                // The setting is read as minutes; the default 10 gives 10 * 60 * 1000 = 600000 ms,
                // so an entry saved 9 minutes ago is answered without a lookup.
                long cacheTTL = SettingsManager.getDefaultInstance().getInt(cacheTTLKey, 10) * 60 * 1000;
                long now = System.currentTimeMillis();
                if (now - entry.timestamp < cacheTTL) {
                    if (callback != null) {
                        callback.onResolved(url, entry.addresses);
                    }
                    return;
                }
            }
            // Set by whichever of the timeout and the lookup reports first; compareAndSet keeps
            // the other from invoking the callback a second time.
            final AtomicBoolean delivered = new AtomicBoolean(false);
            Runnable timeoutRunnable = new Runnable() {
                public void run() {
                    if (delivered.compareAndSet(false, true) && callback != null) {
                        // A timed-out request gets the stale cached addresses if any, otherwise
                        // null.
                        callback.onResolved(url, entry == null ? null : entry.addresses);
                    }
                }
            };
            callbackHandler.postDelayed(timeoutRunnable, timeout);
            List<InetAddress> addresses = null;
            final String useDownloadDnsKey = decrypt_string.decrypt(new int[]{61255, 50, 52, 34, 24, 47, 40, 52, 51, 24, 35, 41, 52});
            // With the default value 1 the download resolver is tried first; any other value skips
            // straight to the default resolver.
            if (SettingsManager.getDefaultInstance().getInt(useDownloadDnsKey, 1) == 1) {
                DnsResolver hostResolver = DownloaderHub.getDownloadDns();
                if (hostResolver != null) {
                    try {
                        addresses = hostResolver.resolve(host);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
            // Reached when the first resolver is off, absent, threw, or returned nothing.
            if (addresses == null || addresses.isEmpty()) {
                DnsResolver hostResolver = DownloaderHub.getDnsResolver();
                try {
                    addresses = hostResolver.resolve(host);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (addresses != null && !addresses.isEmpty()) {
                saveToCache(host, addresses);
            } else if (entry != null) {
                addresses = entry.addresses;
            }
            callbackHandler.removeCallbacks(timeoutRunnable);
            if (delivered.compareAndSet(false, true) && callback != null) {
                callback.onResolved(url, addresses);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private final BoundedMap<String, CacheEntry> dnsCache = new BoundedMap<>(4, 16, false);

    public static class CacheEntry {
        long timestamp;
        List<InetAddress> addresses;

        private CacheEntry() {}
    }

    /**
     * Reuses an existing entry for the host, or adds a new one, then stamps it with the current
     * time so the freshness check measures from this save.
     */
    private void saveToCache(String host, List<InetAddress> addresses) {
        synchronized (dnsCache) {
            CacheEntry entry = dnsCache.get(host);
            if (entry == null) {
                entry = new CacheEntry();
                dnsCache.put(host, entry);
            }
            entry.addresses = addresses;
            entry.timestamp = System.currentTimeMillis();
        }
    }

    private final Handler netHandler = new Handler(AsyncHostResolver.getLooper());
    private final Handler callbackHandler = new Handler(DelayedMessageHandler.getLooper());
}
