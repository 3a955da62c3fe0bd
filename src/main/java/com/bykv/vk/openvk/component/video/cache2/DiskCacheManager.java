/*
 * Manages four cache subdirectories under a configurable root and prunes them as the player's
 * cache listener. Each directory path is built and created on first request and then kept, so
 * setRootDir must be called before any getter. trimCache lists each directory with a keep count
 * taken from PlaybackConfig. For a directory that has reached its count, it gathers the file paths
 * still used by open CacheDataSource instances and registered VideoPreloader instances, then
 * deletes the oldest files not in that set. isCached and getCachedLength look up one video's file
 * from its config.
 */
package com.bykv.vk.openvk.component.video.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheDirInfo;
import com.bykv.vk.openvk.component.video.api.cache.PlaybackListener;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bykv.vk.openvk.component.video.config.PlaybackConfig;
import com.bykv.vk.openvk.component.video.datasource.CacheDataSource;
import com.bykv.vk.openvk.component.video.preload.PreloadManager;
import com.bykv.vk.openvk.component.video.preload.VideoPreloader;
import com.bykv.vk.openvk.component.video.config.utils.FileUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DiskCacheManager implements PlaybackListener {
    /**
     * Subdirectory names under rootDir; each getter below joins one of these to the root.
     */
    private String primaryDirName = decrypt_string.decrypt(new int[]{53328, 38, 57, 52, 53, 63, 15, 34, 53, 39, 49, 34, 52, 15, 54, 37, 60, 60});
    private String secondaryDirName = decrypt_string.decrypt(new int[]{22826, 92, 67, 78, 79, 69, 117, 72, 88, 75, 68, 78});
    private String tertiaryDirName = decrypt_string.decrypt(new int[]{10139, 237, 242, 255, 254, 244, 196, 232, 235, 247, 250, 232, 243});
    private String quaternaryDirName = decrypt_string.decrypt(new int[]{64973, 187, 164, 169, 168, 162, 146, 169, 168, 171, 172, 184, 161, 185});
    /**
     * Set through setRootDir and null until then; the directory getters read it only on their
     * first call.
     */
    private String rootDir = null;
    /**
     * Cached full paths, null until the matching getter first runs; they are not reset if rootDir
     * changes later.
     */
    private String primaryDir = null;
    private String secondaryDir = null;
    private String tertiaryDir = null;
    private String quaternaryDir = null;

    @Override
    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    @Override
    public String getQuaternaryDir() {
        // Lazy: later calls return the stored path without checking that the directory still
        // exists.
        if (this.quaternaryDir == null) {
            this.quaternaryDir = this.rootDir + File.separator + this.quaternaryDirName;
            File targetFile = new File(this.quaternaryDir);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
        }

        return this.quaternaryDir;
    }

    @Override
    public String getPrimaryDir() {
        if (this.primaryDir == null) {
            this.primaryDir = this.rootDir + File.separator + this.primaryDirName;
            File targetFile = new File(this.primaryDir);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
        }

        return this.primaryDir;
    }

    @Override
    public String getSecondaryDir() {
        if (this.secondaryDir == null) {
            this.secondaryDir = this.rootDir + File.separator + this.secondaryDirName;
            File targetFile = new File(this.secondaryDir);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
        }

        return this.secondaryDir;
    }

    @Override
    public String getTertiaryDir() {
        if (this.tertiaryDir == null) {
            this.tertiaryDir = this.rootDir + File.separator + this.tertiaryDirName;
            File targetFile = new File(this.tertiaryDir);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
        }

        return this.tertiaryDir;
    }

    @Override
    public synchronized void trimCache() {
        Logger.info(decrypt_string.decrypt(new int[]{47119, 74, 119, 106, 108, 47, 108, 99, 106, 110, 125, 47, 121, 102, 107, 106, 96, 47, 108, 110, 108, 103, 106, 47}));
        Logger.info(this.rootDir);
        // One entry per subdirectory, each pairing its file listing with a keep count.
        List cacheInfos = this.buildCacheInfos();
        // Built at most once per trim, and only when some directory actually needs pruning.
        Set activeFiles = null;
        // Below API level 23 (M) nothing is trimmed at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Iterator iterator = cacheInfos.iterator();

            while (iterator.hasNext()) {
                CacheDirInfo dirInfo = (CacheDirInfo) iterator.next();
                File[] files = dirInfo.getFiles();
                // A null listing is skipped; pruning starts once the file count reaches the keep
                // count.
                if (files != null && files.length >= dirInfo.getKeepCount()) {
                    if (activeFiles == null) {
                        activeFiles = this.collectActiveFiles();
                    }

                    // Leaves two slots of headroom below the keep count, clamped at zero. Example:
                    // keep count 5 with 7 files gives m = 3, so the three newest stay and the four
                    // oldest are deleted unless active; keep count 1 gives m = 0, making every
                    // file a candidate.
                    int m = Math.max(dirInfo.getKeepCount() - 2, 0);
                    trimOldFiles(dirInfo.getFiles(), m, (Set) activeFiles);
                }
            }
        }

    }

    @Override
    public boolean isCached(VideoSourceConfig videoInfo) {
        // Treats getUrl as the parent directory and getPosterUrl as the file name; if either is
        // empty it returns false without touching the disk.
        return !TextUtils.isEmpty(videoInfo.getUrl()) && !TextUtils.isEmpty(videoInfo.getPosterUrl()) && (new File(videoInfo.getUrl(), videoInfo.getPosterUrl())).exists();
    }

    @Override
    public long getCachedLength(VideoSourceConfig videoInfo) {
        // Returns 0 when either part is empty instead of calling FileUtils.
        return !TextUtils.isEmpty(videoInfo.getUrl()) && !TextUtils.isEmpty(videoInfo.getPosterUrl()) ? FileUtils.getCachedLength(videoInfo.getUrl(), videoInfo.getPosterUrl()) : 0L;
    }

    // Sorts newest first and deletes every file from index m on that is not in use.
    private static void trimOldFiles(File[] files, int m, Set<String> usedLocalPaths) {
        // Negative m is rejected; trimCache never passes one because it clamps at zero.
        if (m < 0) {
            return;
        }
        try {
            if (files != null) {
                // With m or fewer files, everything is kept and no sort is done.
                if (files.length > m) {
                    // Arrays.asList is backed by the array, so the sort reorders the passed array
                    // in place.
                    List<File> fileList = Arrays.asList(files);
                    Collections.sort(fileList, new Comparator<File>() {
                        @Override
                        public int compare(File f1, File f2) {
                            return compareByModified(f1, f2);
                        }

                        public int compareByModified(File f1, File f2) {
                            // Subtracting in reverse puts the newer file first: if f2 is newer,
                            // diff is positive and f1 sorts after it.
                            long diff = f2.lastModified() - f1.lastModified();
                            if (diff == 0L) {
                                return 0;
                            }
                            // Returning the sign, rather than casting the long difference to int,
                            // avoids truncation that could flip the order.
                            return diff < 0L ? -1 : 1;
                        }
                    });
                    for (int i = m; i < fileList.size(); i++) {
                        File file = fileList.get(i);
                        // A null set disables deletion entirely; paths are matched as absolute
                        // paths, the same form collectActiveFiles records.
                        if (usedLocalPaths != null && !usedLocalPaths.contains(file.getAbsolutePath())) {
                            fileList.get(i).delete();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, such as a SecurityException from delete, is printed and ends the pass
            // for this directory without reaching trimCache.
            t.printStackTrace();
        }
    }

    private List<CacheDirInfo> buildCacheInfos() {
        List<CacheDirInfo> list = new ArrayList<>();
        // listFiles can still return null here, which trimCache skips.
        File[] primaryDirFiles = new File(getPrimaryDir()).listFiles();
        // Each directory gets its own PlaybackConfig value as keep count: prefetch count, buffer
        // seconds, max concurrency and max retries, in the order listed.
        list.add(new CacheDirInfo(primaryDirFiles, PlaybackConfig.getPrefetchCount()));
        File[] tertiaryDirFiles = new File(getTertiaryDir()).listFiles();
        list.add(new CacheDirInfo(tertiaryDirFiles, PlaybackConfig.getBufferSeconds()));
        File[] secondaryDirFiles = new File(getSecondaryDir()).listFiles();
        list.add(new CacheDirInfo(secondaryDirFiles, PlaybackConfig.getMaxConcurrency()));
        File[] quaternaryDirFiles = new File(getQuaternaryDir()).listFiles();
        list.add(new CacheDirInfo(quaternaryDirFiles, PlaybackConfig.getMaxRetries()));
        return list;
    }

    private Set<String> collectActiveFiles() {
        Set<String> activeFiles = new HashSet<>();

        Iterator iterator;
        // ConcurrentHashMap iteration is weakly consistent, so sources opened or closed during the
        // walk may or may not be included.
        for (iterator = CacheDataSource.instances.values().iterator(); iterator.hasNext(); ) {
            CacheDataSource cacheDataSource = (CacheDataSource) iterator.next();
            if (cacheDataSource != null && cacheDataSource.getTaskInfo() != null) {
                VideoSourceConfig taskInfo = cacheDataSource.getTaskInfo();
                // Both the suffixed and the plain file path are protected, so neither file of an
                // in-use video is deleted.
                activeFiles.add(FileUtils.getSuffixedFile(taskInfo.getUrl(), taskInfo.getPosterUrl()).getAbsolutePath());
                activeFiles.add(FileUtils.getOrCreateFile(taskInfo.getUrl(), taskInfo.getPosterUrl()).getAbsolutePath());
            }
        }

        // Preloaders registered by PreloadManager count as active too, so files of in-progress
        // preloads are not trimmed.
        for (iterator = PreloadManager.preloaders.values().iterator(); iterator.hasNext(); ) {
            VideoPreloader videoPreloader = (VideoPreloader) iterator.next();
            if (videoPreloader != null && videoPreloader.getConfig() != null) {
                VideoSourceConfig config = videoPreloader.getConfig();
                activeFiles.add(FileUtils.getSuffixedFile(config.getUrl(), config.getPosterUrl()).getAbsolutePath());
                activeFiles.add(FileUtils.getOrCreateFile(config.getUrl(), config.getPosterUrl()).getAbsolutePath());
            }
        }

        return activeFiles;
    }
}
