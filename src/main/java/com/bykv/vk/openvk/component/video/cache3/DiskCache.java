/*
 * Keeps an index of the files in one directory, ordered from least to most recently used, and
 * trims the directory back under a byte budget. The constructor starts a background scan that
 * loads existing files into the index, oldest modification time first. getFile registers new paths
 * and schedules a trim on the main looper ten seconds out. The trim itself runs on a pool thread:
 * under the write lock it renames unheld victims to a new path and drops their keys, then deletes
 * the renamed files afterwards. retain and release keep per-key counts that protect files in use
 * from trimming, and listeners hear about added and removed keys.
 */
package com.bykv.vk.openvk.component.video.cache3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.proxy.CacheProxy;
import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DiskCache extends BaseCache {

    /**
     * Access-ordered map, so iteration runs from least to most recently touched entry. get also
     * reorders the entries, which is why even lookups take the write lock.
     */
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>(0, 0.75f, true);
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock r = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock w = lock.writeLock();
    private final Set<CacheListener> listeners = Collections
            .newSetFromMap(new ConcurrentHashMap<CacheListener, Boolean>());
    public final File dir;
    /**
     * 100L << 20 = 104,857,600 bytes, that is 100 MiB.
     */
    private volatile long maxSize = 100L << 20;
    /**
     * Once the total exceeds the limit, trimming continues down to limit × ratio. For example, 100
     * MiB × 0.5 gives 52,428,800 bytes, so a trim frees a margin rather than stopping just under
     * the limit.
     */
    private volatile float trimRatio = 0.5f;
    private final RefCounter refCounter = new RefCounter();
    /**
     * Posted on the main-thread handler only as a delay timer; the actual trim is handed to the
     * pool executor so no file work runs on the main thread.
     */
    private final Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{3214, 237, 226, 235, 239, 224, 251, 254, 205, 227, 234}), 1) {
                @Override
                public void run() {
                    trimTo(maxSize);
                }
            });
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Throws IOException describing which check failed if the directory is missing, not a
     * directory, or not readable and writable. The index starts empty and is filled
     * asynchronously, so early getFile calls see no scanned entries.
     */
    public DiskCache(File dir) throws IOException {
        if (dir == null || !dir.exists() || !dir.isDirectory() || !dir.canRead() || !dir.canWrite()) {
            String msg = dir == null ? decrypt_string.decrypt(new int[]{14594, 34, 102, 107, 112, 34, 108, 119, 110, 110}) : decrypt_string.decrypt(new int[]{38708, 81, 76, 93, 71, 64, 71, 14, 20}) + dir.exists()
                    + decrypt_string.decrypt(new int[]{21971, 255, 243, 186, 160, 151, 186, 161, 182, 176, 167, 188, 161, 170, 233, 243}) + dir.isDirectory() + decrypt_string.decrypt(new int[]{39675, 215, 219, 152, 154, 149, 169, 158, 154, 159, 193, 219}) + dir.canRead()
                    + decrypt_string.decrypt(new int[]{16819, 159, 147, 208, 210, 221, 228, 193, 218, 199, 214, 137, 147}) + dir.canWrite();
            throw new IOException(decrypt_string.decrypt(new int[]{51119, 203, 198, 221, 143, 202, 221, 221, 192, 221, 142, 143, 143}) + msg);
        }
        this.dir = dir;
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{29898, 142, 163, 185, 161, 134, 184, 191, 137, 171, 169, 162, 175}), 5) {
            @Override
            public void run() {
                scanDir();
            }
        });
    }

    public void addListener(CacheListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    private void scanDir() {
        w.lock();
        try {
            // Times are read once into timeMap so the comparator sees stable values even if files
            // change during the sort. Inserting in ascending time order makes the oldest file the
            // first to be trimmed; for example, files with times 300, 100 and 200 enter as 100,
            // 200, 300.
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                final HashMap<File, Long> timeMap = new HashMap<File, Long>(files.length);
                ArrayList<File> fileList = new ArrayList<>(files.length);
                for (File file : files) {
                    // Subdirectories are not indexed and are never trimmed.
                    if (file.isFile()) {
                        fileList.add(file);
                        timeMap.put(file, file.lastModified());
                    }
                }
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        long diff = timeMap.get(f1) - timeMap.get(f2);
                        if (diff < 0) {
                            return -1;
                        }
                        if (diff > 0) {
                            return 1;
                        }
                        return 0;
                    }
                });
                for (File file : fileList) {
                    this.files.put(nameOf(file), file);
                }
            }
        } finally {
            w.unlock();
        }
        // Called after unlocking; a trim right after startup handles a directory that was already
        // over budget.
        scheduleTrim();
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        scheduleTrim();
    }

    /**
     * Removing the pending callback first merges bursts: each call pushes the trim a full 10 s
     * later, so one trim follows a run of getFile calls.
     */
    private void scheduleTrim() {
        handler.removeCallbacks(trimTask);
        handler.postDelayed(trimTask, 10000);
    }

    /**
     * Cancels all preloads and clears database entries of type 0, then trims to zero, which
     * removes every file not currently held. The pending delayed trim is dropped because this one
     * supersedes it.
     */
    public void clearCache() {
        PreloadManager.getInstance().cancelAll();
        Context context = CacheProxy.getContext();
        if (context != null) {
            com.bykv.vk.openvk.component.video.cachestore.CacheDatabase.getInstance(context).clearType(0);
        }
        handler.removeCallbacks(trimTask);
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{18809, 26, 21, 28, 24, 11}), 1) {
            @Override
            public void run() {
                trimTo(0);
            }
        });
    }

    /**
     * Sums the sizes of indexed files and returns early if the total is within targetSize.
     * Otherwise it walks from least recently used, dropping entries whose file is gone and
     * skipping held keys, until the total reaches targetSize × trimRatio. With targetSize 0 the
     * goal is 0, so every unheld file goes.
     */
    private void trimTo(long targetSize) {
        final HashSet<File> removedFiles = new HashSet<File>();
        w.lock();
        long total = 0;
        HashSet<String> keys = null;
        try {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                total += entry.getValue().length();
            }
            if (total <= targetSize) {
                return;
            }
            final long realTarget = (long) (targetSize * trimRatio);
            keys = new HashSet<>();
            for (Iterator<Map.Entry<String, File>> itr = files.entrySet().iterator(); itr.hasNext(); ) {
                Map.Entry<String, File> entry = itr.next();
                final File file = entry.getValue();
                // Vanished files are dropped from the index without changing the total;
                // File.length already counted them as 0.
                if (file == null || !file.exists()) {
                    keys.add(entry.getKey());
                    continue;
                }
                if (refCounter.isHeld(nameOf(file))) {
                    continue;
                }
                final long del = file.length();
                // Renaming under the lock is quick and frees the key's path at once, so a later
                // getFile for the same key gets a fresh, empty path while the slower delete runs
                // afterwards.
                final File toDel = new File(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{40066, 175, 246, 239, 242}));
                // If the rename fails, the entry stays indexed and the total is unchanged, so the
                // walk moves on to the next file.
                if (file.renameTo(toDel)) {
                    removedFiles.add(toDel);
                    total -= del;
                    keys.add(entry.getKey());
                }

                // This check is reached only for files that were actually considered; held and
                // missing entries skip it via continue.
                if (total <= realTarget) {
                    break;
                }
            }
            // Keys are removed after the walk because removing through the map during entrySet
            // iteration would throw ConcurrentModificationException.
            for (String key : keys) {
                files.remove(key);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            w.unlock();
        }
        // Listeners run outside the lock and receive every dropped key, including stale entries
        // whose file had already vanished.
        for (CacheListener listener : listeners) {
            listener.onFilesRemoved(keys);
        }
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{26588, 168, 174, 181, 177, 143, 181, 166, 185}), 1) {
            @Override
            public void run() {
                // Runs on a pool thread after the index is updated; failures are ignored and leave
                // the renamed file on disk.
                for (File file : removedFiles) {
                    try {
                        file.delete();
                    } catch (Throwable t) {
                        //IGNORE
                    }
                }
            }
        });
    }

    /**
     * The key is the bare file name, which matches how getFile builds paths as new File(dir, key).
     */
    private String nameOf(File file) {
        return file.getName();
    }

    /**
     * The key must equal the file name for trimTo's isHeld check to protect it. Every retain needs
     * a matching release, or the file is never trimmed.
     */
    @Override
    public void retain(String key) {

        if (!TextUtils.isEmpty(key)) {
            refCounter.acquire(key);
        }
    }

    @Override
    public void release(String key) {
        if (!TextUtils.isEmpty(key)) {
            refCounter.release(key);
        }
    }

    /**
     * Returns the known path or registers a new one. Only the path is created; the file stays
     * absent, with length 0, until a caller writes it. A new key notifies listeners and postpones
     * the trim timer.
     */
    @Override
    public File getFile(String key) {
        w.lock();
        final File cached = files.get(key);
        w.unlock();
        if (cached != null) {
            return cached;
        }
        final File newFile = new File(dir, key);
        w.lock();
        files.put(key, newFile);
        w.unlock();
        for (CacheListener listener : listeners) {
            listener.onFileAdded(key);
        }
        scheduleTrim();
        return newFile;
    }

    /**
     * Non-blocking lookup that never registers a key. A null result can mean either that the key
     * is unknown or that the lock was busy.
     */
    @Override
    public File peekFile(String key) {
        if (w.tryLock()) {
            final File cached = files.get(key);
            w.unlock();
            return cached;
        }
        return null;
    }

    /**
     * onFilesRemoved is called on the trim's pool thread, and onFileAdded on whichever thread
     * called getFile.
     */
    public interface CacheListener {

        void onFilesRemoved(Set<String> files);

        void onFileAdded(String file);
    }

    /**
     * A key is in counts only while its count is at least 1, so isHeld reduces to a containsKey
     * check. Every method synchronizes on this instance.
     */
    public static final class RefCounter {

        private final Map<String, Integer> counts = new HashMap<>();

        private RefCounter() {
        }

        synchronized void acquire(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            final Integer count = counts.get(key);
            if (count == null) {
                counts.put(key, 1);
            } else {
                counts.put(key, count + 1);
            }
        }

        /**
         * A release without a matching acquire is ignored. The final release removes the key,
         * which makes the file trimmable again.
         */
        synchronized void release(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            final Integer count = counts.get(key);
            if (count == null) {
                return;
            }
            if (count == 1) {
                counts.remove(key);
            } else {
                counts.put(key, count - 1);
            }
        }

        synchronized boolean isHeld(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return counts.containsKey(key);
        }
    }
}
