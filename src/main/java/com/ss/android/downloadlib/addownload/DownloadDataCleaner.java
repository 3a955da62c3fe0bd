/*
 * Deletes a download's saved file and its downloader record when a numeric flag in the extra
 * config JSON is 1. It then switches to the main thread to show a toast and set the ad download
 * handler registered for the same URL back to idle. One shared instance comes from double-checked
 * locking, and that instance lazily creates the main-looper Handler.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;

public class DownloadDataCleaner {

    /**
     * volatile lets the unlocked first check in getInstance see only a fully constructed instance.
     */
    private static volatile DownloadDataCleaner INSTANCE = null;

    private Handler mainHandler = null;

    public static DownloadDataCleaner getInstance() {

        if (INSTANCE == null) {
            synchronized (DownloadDataCleaner.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadDataCleaner();
                }
            }
        }
        return INSTANCE;
    }

    public void cleanDownloadData(Context context, DownloadInfo info) {
        if (!isDownloadEnabled()) {
            return;
        }
        if (info == null) {
            return;
        }

        try {
            // The path is savePath joined with name. A failed delete or an exception is only
            // printed, and the record is still cleared below.
            File file = new File(info.getSavePath(), info.getName());
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The URL is read here so the posted task can look up its handler after clearDownloadData
        // has already run on this thread.
        final String url = info.getUrl();
        Downloader.getInstance(context).clearDownloadData(info.getId());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadGlobals.getDownloadDepend().showToast(3, DownloadGlobals.getContext(), null, decrypt_string.decrypt(new int[]{27275, 74880, 124406, 78778, 124846, 103815, 123260, 129862, 123230, 103818}), null, 0);
                AdDownloadHandler task = DownloadTaskManager.getInstance().getAdDownloadTask(url);
                if (task != null) {
                    task.onDownloadIdle();
                }
            }
        });
    }

    public boolean isDownloadEnabled() {
        JSONObject config = DownloadGlobals.getExtraConfigJson();
        // A missing key reads as 0, so cleaning stays off unless the value is exactly 1.
        return config.optInt(decrypt_string.decrypt(new int[]{34837, 115, 122, 103, 119, 124, 113, 74, 124, 123, 99, 116, 121, 124, 113, 97, 112, 74, 113, 122, 98, 123, 121, 122, 116, 113, 74, 115, 124, 121, 112, 74, 124, 123, 102, 97, 116, 121, 121}), 0) == 1;
    }
}
