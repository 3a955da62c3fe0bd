/*
 * Stores byte arrays in a disk LRU cache under string keys and reads them back, always at value
 * index 0 of an entry. The constructor opens the cache, and if that fails the cache field stays
 * null, so every method returns null or false or does nothing. put writes through an editor,
 * commits and flushes. readBytes copies a snapshot into memory, while openStream hands the
 * snapshot's stream to the caller. hasEntry only checks that a snapshot exists, and trimToRatio
 * shrinks the cache to a fraction of the size given at construction.
 */
package com.bytedance.sdk.component.cache.disk.lru;

import android.util.Log;

import com.bytedance.sdk.component.cache.DiskCache;
import com.bytedance.sdk.component.util.digest.IoUtils;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

public class DiskStreamCache implements DiskCache {

    /**
     * Null when opening failed; each method checks it before use.
     */
    private DiskLruCache diskCache;
    /**
     * Size limit given to the constructor, kept so trimToRatio can scale it: 10000000 bytes with
     * ratio 0.5 trims to 5000000.
     */
    private long capacity;

    public DiskStreamCache(final File cacheDir, final long maxSize, ExecutorService diskIO) {
        capacity = maxSize;
        try {
            // An open failure is only logged, so construction never throws for I/O and the cache
            // simply behaves as empty.
            diskCache = DiskLruCache.open(cacheDir, 20210302, 1, maxSize, diskIO);
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{63760, 92, 98, 101, 83, 127, 101, 126, 100, 84, 121, 99, 123, 83, 113, 115, 120, 117}), e.toString());
        }
    }

    @Override
    public Object get(final Object key) {
        // A key that is not a String throws ClassCastException here.
        return readBytes((String) key);
    }

    @Override
    public InputStream openStream(final String key) {
        if (diskCache == null) {
            return null;
        }
        // Null is returned on a miss or on an I/O error. A found stream is returned unread and
        // left open, and the caller closes it.
        InputStream inputStream = null;
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
            }
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{47715, 47, 17, 22, 32, 12, 22, 13, 23, 39, 10, 16, 8, 32, 2, 0, 11, 6}), e.getMessage());
        }
        return inputStream;
    }

    @Override
    public boolean put(final String key, final byte[] bytes) {
        // A missing cache, key or payload returns false before any disk work.
        if (diskCache == null || bytes == null || key == null) {
            return false;
        }
        String common = decrypt_string.decrypt(new int[]{236, 160, 158, 153, 175, 131, 153, 130, 152, 168, 133, 159, 135, 175, 141, 143, 132, 137});
        DiskLruCache.Editor editor = null;
        OutputStream outputStream = null;
        try {
            editor = diskCache.edit(key);
            String errKey = decrypt_string.decrypt(new int[]{5004, 255, 237, 250, 233, 172}) + key;
            // A null editor is treated as a failed write: it is logged and no data is written.
            if (editor == null) {
                Log.w(common, errKey + decrypt_string.decrypt(new int[]{34537, 201, 143, 136, 128, 133, 140, 141, 201, 143, 134, 155, 201, 140, 141, 128, 157, 201, 135, 156, 133, 133}));
                return false;
            }
            outputStream = editor.newOutputStream(0);
            // The sentinel stream means no real file to write to, so the write is reported as
            // failed.
            if (outputStream == DiskLruCache.NULL_OUTPUT_STREAM) {
                Log.w(common, errKey + decrypt_string.decrypt(new int[]{38250, 74, 12, 11, 3, 6, 15, 14, 74, 12, 5, 24, 74, 4, 31, 6, 6, 74, 37, 31, 30, 26, 31, 30, 57, 30, 24, 15, 11, 7}));
                return false;
            }
            outputStream.write(bytes);
            // The edit is committed first, and flush follows before true is returned.
            editor.commit();
            diskCache.flush();
            return true;
        } catch (IOException e) {
            Log.w(common, e.toString());
            // Aborting discards the uncommitted edit. An abort failure is swallowed so the method
            // still ends with false.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException ignored) {
                    // ignore
                }
            }
        } finally {
            // Runs on every path, including the early returns, where outputStream may still be
            // null.
            IoUtils.closeQuietly(outputStream);
        }
        return false;
    }

    @Override
    public boolean contains(final Object key) {
        return hasEntry((String) key);
    }

    public byte[] readBytes(final String key) {
        if (diskCache == null || key == null) {
            return null;
        }
        InputStream in = null;
        ByteArrayOutputStream bao = null;
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }

            in = snapshot.getInputStream(0);
            if (in != null) {
                bao = new ByteArrayOutputStream();
                // Copies in 1024-byte chunks until read returns -1: 2500 bytes takes reads of
                // 1024, 1024 and 452.
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bao.write(buf, 0, n);
                }
            }
            return bao.toByteArray();
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{17022, 50, 12, 11, 61, 17, 11, 16, 10, 58, 23, 13, 21, 61, 31, 29, 22, 27}), e.toString());
        } finally {
            // Both streams are closed whether the copy succeeded or threw.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(bao);
        }
        return null;
    }

    public boolean hasEntry(final String key) {
        if (diskCache == null) {
            return false;
        }
        boolean result = false;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key);
            result = snapshot != null;
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{33013, 185, 135, 128, 182, 154, 128, 155, 129, 177, 156, 134, 158, 182, 148, 150, 157, 144}), e.getMessage());
        } finally {
            // The snapshot is only tested for existence, so it is closed right away.
            IoUtils.closeQuietly(snapshot);
        }
        return result;
    }

    @Override
    public void trimToRatio(double ratio) {
        if (diskCache == null) {
            return;
        }
        // The cast truncates toward zero, and a ratio above 1 gives a target larger than capacity.
        long targetSize = (long) (capacity * ratio);
        diskCache.trimToSize(targetSize);
    }
}
