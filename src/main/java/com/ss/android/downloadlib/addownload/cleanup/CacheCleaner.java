/*
 * Frees storage by deleting three kinds of files. It removes partial temp files older than a
 * per-download retention time, and finished downloads of one MIME type that are either that old or
 * reported by PackageUtils as not newer than what is installed. It can also remove the whole
 * external cache directory. Both age checks read an hour count from SettingsManager and fall back
 * to 604800000 ms, which is seven days, when the value is zero or negative.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CacheCleaner {

    /**
     * Walks uncompleted downloads and, for each temp file whose last modification is at least the
     * retention time ago, overwrites and deletes it and then clears that download's record through
     * clearDownloadData, so a record is cleared only when its temp file was present and expired.
     */
    public static void clearExpiredFiles() {
        List<DownloadInfo> currDownloadInfos = AppDownloadManager.getInstance().getUnCompletedDownloads(DownloadGlobals.getContext());
        if (currDownloadInfos == null || currDownloadInfos.size() <= 0) {
            return;
        }
        for (int i = 0; i < currDownloadInfos.size(); i++) {
            DownloadInfo info = currDownloadInfos.get(i);
            File file = new File(info.getTempPath(), info.getTempName());
            long updateTime = file.lastModified();
            // The setting is an hour count: 24 gives 24 * 3600000 = 86400000 ms, while a missing
            // key yields 0 and makes the next line use the default.
            final long STAY_TIME = 60 * 60 * 1000L * SettingsManager.forDownloadId(info.getId()).getInt(decrypt_string.decrypt(new int[]{35356, 120, 115, 107, 114, 112, 115, 125, 120, 67, 122, 117, 112, 121, 67, 121, 100, 108, 117, 110, 121, 67, 116, 115, 105, 110, 111}), 0);
            final long VALID_STAY_TIME = STAY_TIME > 0 ? STAY_TIME : 604800000;
            long nowTime = System.currentTimeMillis();
            // lastModified returns 0 for a missing file, which would look expired, so this check
            // keeps absent paths and directories out.
            if (file.isFile() && file.exists()) {
                if ((nowTime - updateTime) >= VALID_STAY_TIME) {
                    overwriteAndDelete(file);
                    Downloader.getInstance(DownloadGlobals.getContext()).clearDownloadData(info.getId());
                }
            }
        }
    }

    /**
     * Applies the same age test to finished downloads of the given MIME type, but the download
     * record is left in place and only the file is removed.
     */
    public static void clearSuccessfulDownloads() {
        List<DownloadInfo> successedInfos = Downloader.getInstance(DownloadGlobals.getContext()).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{726, 183, 166, 166, 186, 191, 181, 183, 162, 191, 185, 184, 249, 160, 184, 178, 248, 183, 184, 178, 164, 185, 191, 178, 248, 166, 183, 181, 189, 183, 177, 179, 251, 183, 164, 181, 190, 191, 160, 179}));
        if (successedInfos == null || successedInfos.isEmpty()) return;
        for (int i = 0; i < successedInfos.size(); i++) {
            DownloadInfo info = successedInfos.get(i);
            if (null != info) {
                String path = info.getSavePath() + File.separator + info.getName();
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                long updateTime = file.lastModified();
                final long STAY_TIME = 60 * 60 * 1000L * SettingsManager.forDownloadId(info.getId()).getInt(decrypt_string.decrypt(new int[]{13829, 97, 106, 114, 107, 105, 106, 100, 97, 90, 102, 106, 104, 117, 105, 96, 113, 96, 90, 99, 108, 105, 96, 90, 96, 125, 117, 108, 119, 96, 90, 109, 106, 112, 119, 118}), 0);
                final long VALID_STAY_TIME = STAY_TIME > 0 ? STAY_TIME : 604800000;
                long nowTime = System.currentTimeMillis();
                // Either condition is enough: a two-day-old file under a 168-hour limit fails the
                // age test yet is still deleted if isApkNotNewer returns true.
                boolean canDelete = (nowTime - updateTime) >= VALID_STAY_TIME
                        || PackageUtils.isApkNotNewer(DownloadGlobals.getContext(), path);
                if (canDelete) {
                    overwriteAndDelete(file);
                }
            }
        }
    }

    /**
     * A null context or a missing external cache dir does nothing, and any exception from the
     * removal is printed rather than thrown.
     */
    public static void clearExternalCache(Context context) {
        if (context == null) {
            return;
        }
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            try {
                deleteRecursively(externalCacheDir.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Overwrites the file contents before deleting it.
    public static void overwriteAndDelete(File file) {
        FileOutputStream fos = null;
        try {
            // Opening without append truncates the file, so its earlier bytes are replaced by the
            // short decrypted string; a failed open or write is only printed, and the delete below
            // still runs.
            fos = new FileOutputStream(file);
            fos.write(decrypt_string.decrypt(new int[]{50692, 53}).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        file.delete();
    }


    /**
     * Deletes files directly and recurses into subdirectories before deleting the directory
     * itself, since File.delete fails on a non-empty directory; a null listing stops the walk
     * without deleting anything.
     */
    private static void deleteRecursively(String filePath) {
        File flies = new File(filePath);
        if (!flies.exists()) {
            return;
        }
        if (flies.isFile()) {
            flies.delete();
            return;
        }
        String[] list = flies.list();
        if (list == null) {
            return;
        }
        String temp;
        for (String aList : list) {
            if (aList == null) continue;
            // Avoids a doubled separator when the path already ends with one.
            if (filePath.endsWith(File.separator)) {
                temp = filePath + aList;
            } else {
                temp = filePath + File.separator + aList;
            }
            File temp_file = new File(temp);
            if (temp_file.isFile()) {
                temp_file.delete();
            }

            if (temp_file.isDirectory()) {
                deleteRecursively(temp);
            }
        }
        flies.delete();
    }
}
