/*
 * Reads two integer settings for one download through SettingsManager, keyed by the task's id, and
 * reports each as enabled only when its value is exactly 1.
 */
package com.ss.android.socialbase.downloader.query;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

/**
 * 根据单个下载任务的设置项进行检查的工具类
 */
public class DownloadInfoChecks {

    /**
     * 检查该下载任务的第一个设置开关是否为 1
     */
    public static boolean isPrimaryFlagEnabled(DownloadInfo info) {
        // A null info gives false without touching SettingsManager, so callers need no null check
        // of their own.
        if (info == null) return false;
        // The key is rebuilt by decrypt_string.decrypt on every call, and any stored value other
        // than 1, such as 0 or 2, gives false.
        return SettingsManager.forDownloadId(info.getId()).getInt(decrypt_string.decrypt(new int[]{47501, 226, 253, 249, 228, 224, 228, 247, 232, 210, 229, 232, 236, 233, 210, 255, 232, 252, 248, 232, 254, 249})) == 1;
    }

    /**
     * 检查该下载任务的第二个设置开关是否为 1
     */
    public static boolean isSecondaryFlagEnabled(DownloadInfo info) {
        if (info == null) return false;
        // Same lookup as the first check but with a different key, so this flag is read separately
        // from the first one.
        return SettingsManager.forDownloadId(info.getId()).getInt(decrypt_string.decrypt(new int[]{10505, 102, 121, 125, 96, 100, 96, 115, 108, 86, 122, 104, 127, 108, 86, 121, 104, 125, 97})) == 1;
    }
}
