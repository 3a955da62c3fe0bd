/*
 * Identity key for a download, built from a URL plus either a file path or a direct flag. equals
 * and hashCode compare a lazily built string of url, name and flag. The key also carries mutable
 * bookkeeping: a synchronized list of ConnectionWorker listeners, an active flag with an
 * activation count, and an atomic byte counter. None of that bookkeeping enters equals or
 * hashCode, so changing it does not move the key inside a hash map.
 */
package com.ss.android.socialbase.downloader.pool;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadKey {
    private final List<ConnectionWorker> listeners = new ArrayList<>();
    private String cachedKey;
    private boolean active;
    private int cachedHash;
    private int activeCount;

    private final AtomicLong byteCounter = new AtomicLong();
    final String url;
    final boolean isDirect;
    final String name;
    final String parentDir;

    public DownloadKey(String url, String name) {
        // Path-based keys always have isDirect false and derive parentDir from the path.
        this.url = url;
        this.isDirect = false;
        this.name = name;
        this.parentDir = parseParentDir(name);
    }

    public DownloadKey(String url, boolean isDirect) {
        // name and parentDir stay null, so the key string uses a fixed placeholder in place of the
        // name.
        this.url = url;
        this.isDirect = isDirect;
        this.name = null;
        this.parentDir = null;
    }

    private String parseParentDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            String sep = decrypt_string.decrypt(new int[]{39646, 240});
            try {
                int idx = path.lastIndexOf(sep);
                // idx > 0 rejects both a missing separator (-1) and one at position 0, so such
                // paths give null; a separator at index 4 returns the first 4 characters.
                if (idx > 0 && idx < path.length()) {
                    return path.substring(0, idx);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    public synchronized void addListener(ConnectionWorker l) {
        listeners.add(l);
    }

    public synchronized void removeListener(ConnectionWorker l) {
        try { listeners.remove(l); } catch (Throwable ignored) { }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    public synchronized void markActive() {
        // activeCount only grows; markInactive clears the flag but keeps the count, which toString
        // shows.
        activeCount++;
        active = true;
    }

    public synchronized void markInactive() {
        active = false;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public void addBytes(long delta) {
        byteCounter.addAndGet(delta);
    }

    @Override
    public int hashCode() {
        // Cached after the first call. A key string that hashes to 0 is recomputed each time with
        // the same result. Racing threads may both compute it, but the inputs are final, so they
        // store the same value.
        if (cachedHash == 0) {
            cachedHash = buildKeyString().hashCode();
        }
        return cachedHash;
    }

    private String buildKeyString() {
        // Built once from final fields, so the cached string never goes stale.
        if (cachedKey == null) {
            String sep = decrypt_string.decrypt(new int[]{62677, 138});
            cachedKey = url
                    + sep
                    + (name == null ? decrypt_string.decrypt(new int[]{39951}) : name)
                    + sep
                    + isDirect;
        }
        return cachedKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DownloadKey)) return false;
        // Keys from the two constructors compare equal only when url, name or placeholder, and
        // flag all render the same string.
        return buildKeyString().equals(((DownloadKey) obj).buildKeyString());
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{35479, 194, 229, 251, 197, 242, 244, 248, 229, 243, 236, 226, 229, 251, 170, 176})
                + url + "'" + decrypt_string.decrypt(new int[]{26603, 199, 203, 130, 155, 214, 204})
                + name + "'" + decrypt_string.decrypt(new int[]{26063, 227, 239, 166, 191, 137, 174, 162, 166, 163, 182, 242, 232})
                + parentDir + "'" + decrypt_string.decrypt(new int[]{57749, 185, 181, 252, 230, 216, 244, 252, 251, 192, 231, 249, 168})
                + isDirect + decrypt_string.decrypt(new int[]{25803, 231, 235, 173, 170, 162, 167, 174, 175, 159, 162, 166, 174, 184, 246})
                + activeCount + decrypt_string.decrypt(new int[]{23668, 88, 84, 29, 7, 55, 1, 6, 6, 17, 26, 0, 50, 21, 29, 24, 17, 16, 73})
                + active + '}';
    }
}
