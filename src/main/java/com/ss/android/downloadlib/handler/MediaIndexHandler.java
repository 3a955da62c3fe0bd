/*
 * After a download completes, and when a per-download setting flag is on, renames the file to the
 * app name read from its package plus a fixed suffix, then registers it with the MediaStore.
 * handle indexes only when renameToAppName returns true, so an empty app name or a failed rename
 * leaves the file unindexed. Indexing reuses the id of an existing Files row when a query finds
 * one. Otherwise it asks MediaScannerConnection to scan the file and, when a URI comes back,
 * stores it in the download's DB JSON data and refreshes the notification.
 */
package com.ss.android.downloadlib.handler;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.install.utils.AppNameHelper;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.File;

public class MediaIndexHandler implements DownloadCompleteHandler {

    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        if (downloadInfo != null) {
            // Renaming must come first, because indexing builds its path from the name that
            // renameToAppName may have just changed.
            if (renameToAppName(downloadInfo)) {
                indexInMediaStore(DownloadGlobals.getContext(), downloadInfo);
            }
        }
    }

    @Override
    public boolean needHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            return DownloadSettingUtils.isSettingFlagOn(SettingsManager.forDownloadId(downloadInfo.getId()));
        }
        return false;
    }

    private boolean renameToAppName(DownloadInfo downloadInfo) {
        String savePath = downloadInfo.getSavePath();
        String fileName = downloadInfo.getName();

        String pathWithName = savePath + File.separator + fileName;
        File file = new File(pathWithName);
        // Package info is read from the file at savePath/name as currently recorded on the
        // download.
        PackageInfo info = AppInstallHelper.getPackageInfoForFile(downloadInfo, file);
        String appName = AppNameHelper.getAppName(DownloadGlobals.getContext(), info, pathWithName);

        boolean renameSuccess = false;
        // An empty or null app name returns false, so handle skips indexing.
        if (!TextUtils.isEmpty(appName)) {
            appName += decrypt_string.decrypt(new int[]{39710, 48, 127, 110, 117});
            // If the file already carries the app name, this counts as success without touching
            // the disk, so a repeated run still reaches indexing.
            if (appName.equals(downloadInfo.getName())) {
                renameSuccess = true;
            } else {
                try {
                    // The recorded name changes only when renameTo reports success, which keeps
                    // DownloadInfo pointing at the file actually on disk.
                    renameSuccess = file.renameTo(new File(savePath + File.separator + appName));
                    if (renameSuccess) {
                        downloadInfo.setName(appName);
                    }
                } catch (Exception e) {
                    // A thrown exception leaves renameSuccess false, so the file is not indexed.
                    e.printStackTrace();
                }
            }
        }

        return renameSuccess;
    }

    private void indexInMediaStore(Context context, final DownloadInfo downloadInfo) {
        String savePath = downloadInfo.getSavePath();
        String fileName = downloadInfo.getName();

        // Rebuilt from the possibly renamed name, so both the query and the scan use the
        // post-rename path.
        String pathWithName = savePath + File.separator + fileName;

        ContentResolver contentResolver = context.getContentResolver();
        String volumeName = decrypt_string.decrypt(new int[]{2211, 198, 219, 215, 198, 209, 205, 194, 207});
        // Files content URI for the decoded volume name, which is reused below to build the row
        // URI.
        Uri external = MediaStore.Files.getContentUri(volumeName);

        final String MEDIA_ID = decrypt_string.decrypt(new int[]{50467, 124, 74, 71});
        String[] projection = new String[]{MEDIA_ID};

        // The selection is bound to the single argument pathWithName, looking for a row whose path
        // matches the renamed file.
        String selection = decrypt_string.decrypt(new int[]{42874, 37, 30, 27, 14, 27, 71, 69, 90});
        String[] args = new String[]{pathWithName};
        Cursor cursor = contentResolver.query(external, projection, selection, args, null);

        if (cursor != null && cursor.moveToFirst()) {
            // already indexed: store the existing content uri
            int id = cursor.getInt(cursor.getColumnIndex(MEDIA_ID));
            Uri uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(volumeName), id);
            downloadInfo.safePutToDBJsonData(decrypt_string.decrypt(new int[]{45733, 195, 204, 201, 192, 250, 198, 202, 203, 209, 192, 203, 209, 250, 208, 215, 204}), uri.toString());

        } else {
            // The scan completes asynchronously, so the listener may run after this method has
            // returned and the cursor has been closed.
            MediaScannerConnection.scanFile(context,
                    new String[]{pathWithName},
                    new String[]{decrypt_string.decrypt(new int[]{11606, 55, 38, 38, 58, 63, 53, 55, 34, 63, 57, 56, 121, 32, 56, 50, 120, 55, 56, 50, 36, 57, 63, 50, 120, 38, 55, 53, 61, 55, 49, 51, 123, 55, 36, 53, 62, 63, 32, 51})},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // A scan that yields no URI stores nothing and leaves the notification
                            // as it was.
                            if (uri != null) {
                                downloadInfo.safePutToDBJsonData(decrypt_string.decrypt(new int[]{492, 138, 133, 128, 137, 179, 143, 131, 130, 152, 137, 130, 152, 179, 153, 158, 133}), uri.toString());
                                // The notification provider gets the download after the URI is
                                // stored, so it sees the new data.
                                DownloaderHub.getNotificationProvider().updateDownloadInfo(downloadInfo);
                            }
                        }
                    });
        }
        // The cursor is closed on both branches, including when the query returned no rows.
        DownloadUtils.safeClose(new Cursor[]{cursor});
    }
}
