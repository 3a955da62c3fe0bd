/*
 * Listens for download status changes and for the download cache connecting, and drives follow-ups
 * for downloads that have an ad record. Each status callback looks up the ad record and uses its
 * progress field as a retry marker. It then saves the record and reports a JSON event built from
 * the download's fields. When the cache connects, a task posted 5000 ms later walks every ad
 * record. Gated by per-download settings and by counters stored on the download, it hands each
 * record to DownloadTaskScheduler for a resume check, a notification or an install check.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.appdownloader.listener.DownloadCompleteListener;
import com.ss.android.socialbase.downloader.depend.DownloadCacheSyncListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.List;

import org.json.JSONObject;

public class DownloadStatusMonitor implements DownloadCompleteListener, DownloadCacheSyncListener {

    /**
     * Null downloads are dropped. Otherwise the real status, not the plain status, is passed on
     * together with the retry flag.
     */
    @Override
    public void onDownloadStatus(DownloadInfo downloadInfo, boolean isNetworkRetry) {
        if (downloadInfo == null) {
            return;
        }

        int realStatus = downloadInfo.getRealStatus();
        recordDownloadEvent(downloadInfo, realStatus, isNetworkRetry);
    }

    /**
     * 记录下载事件
     */
    public void recordDownloadEvent(DownloadInfo downloadInfo, int realStatus, boolean hasRetried) {
        // 确保广告模型已加载
        DownloadRegistry.getInstance().loadAdModels();
        
        // 查找广告信息
        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        // Ad models are loaded before the lookup so stored records can be found. A download with
        // no ad record is neither saved nor reported.
        if (adDownloadInfo == null) {
            return;
        }

        try {
            // The progress field doubles as a retry marker. A retried status stores the
            // failed-resume count, and a non-retry status resets it to -1. A non-retry status that
            // finds the marker already at -1 returns before saving or reporting. So two non-retry
            // callbacks in a row produce one event, and a later retry re-arms it.
            if (hasRetried) {
                // 记录重试次数
                adDownloadInfo.setProgress(downloadInfo.getFailedResumeCount());
            } else {
                // 清除重试记录
                if (adDownloadInfo.getProgress() == -1) {
                    return;
                }
                adDownloadInfo.setProgress(-1);
            }

            // 保存广告数据
            DownloadCache.getInstance().save(adDownloadInfo);

            // 构造事件数据
            JSONObject eventData = new JSONObject();
            // Fields come from the download and the passed real status. Booleans become ints: the
            // wifi-only flag as 1 or 0, and the retry flag as 1 when retried and 2 when not.
            eventData.put(decrypt_string.decrypt(new int[]{9877, 241, 250, 226, 251, 249, 250, 244, 241, 202, 252, 241}), downloadInfo.getId());
            eventData.put(decrypt_string.decrypt(new int[]{24082, 124, 115, 127, 119}), downloadInfo.getName());
            eventData.put(decrypt_string.decrypt(new int[]{46089, 124, 123, 101}), downloadInfo.getUrl());
            eventData.put(decrypt_string.decrypt(new int[]{15836, 184, 179, 171, 178, 176, 179, 189, 184, 131, 168, 181, 177, 185}), downloadInfo.getDownloadTime());
            eventData.put(decrypt_string.decrypt(new int[]{59960, 92, 87, 79, 86, 84, 87, 89, 92, 103, 75, 76, 89, 76, 77, 75}), realStatus);
            eventData.put(decrypt_string.decrypt(new int[]{64797, 126, 104, 111, 66, 127, 100, 105, 120, 110}), downloadInfo.getCurBytes());
            eventData.put(decrypt_string.decrypt(new int[]{19225, 109, 118, 109, 120, 117, 70, 123, 96, 109, 124, 106}), downloadInfo.getTotalBytes());
            eventData.put(decrypt_string.decrypt(new int[]{25557, 186, 187, 185, 172, 138, 162, 188, 179, 188}), downloadInfo.isOnlyWifi() ? 1 : 0);
            eventData.put(decrypt_string.decrypt(new int[]{13918, 61, 54, 43, 48, 53, 1, 61, 49, 43, 48, 42}), downloadInfo.getChunkCount());
            eventData.put(decrypt_string.decrypt(new int[]{18282, 6, 11, 31, 4, 9, 2, 53, 24, 15, 25, 31, 7, 15, 14}), !hasRetried ? 2 : 1);
            eventData.put(decrypt_string.decrypt(new int[]{51782, 32, 39, 47, 42, 35, 34, 25, 52, 35, 53, 51, 43, 35, 25, 37, 41, 51, 40, 50}), downloadInfo.getFailedResumeCount());
            
            // 上报事件
            AdEventReporter.getInstance().sendLabelJsonEvent(decrypt_string.decrypt(new int[]{32320, 37, 45, 34, 37, 36, 37, 36, 31, 33, 36}), decrypt_string.decrypt(new int[]{26905, 125, 118, 110, 119, 117, 118, 120, 125, 70, 108, 119, 122, 118, 116, 105, 117, 124, 109, 124, 125}), eventData, adDownloadInfo);
            
        } catch (Throwable t) {
            // Any failure, including a JSON error, only prints the stack trace. By then the ad
            // record may already have been saved without its event.
            t.printStackTrace();
        }
    }

    /**
     * 延迟检查各下载状态，按需调度通知检查
     */
    @Override
    public void onConnected() {
        // The scan runs as a task on the executor 5000 ms after connection. Models are reloaded
        // inside the task so it sees records saved during the delay.
        ExecutorManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载最新的广告数据
                DownloadRegistry.getInstance().loadAdModels();
                
                for (AdDownloadInfo adDownloadInfo : DownloadRegistry.getInstance().getAllAdInfos().values()) {
                    // The intercept flag serves as the download id. A value of 0 skips the record
                    // before any settings or downloader lookup.
                    int downloadId = adDownloadInfo.getInterceptFlag();
                    if (downloadId == 0) {
                        continue;
                    }
                    
                    // 检查开关配置是否开启
                    SettingsManager settings = SettingsManager.forDownloadId(downloadId);
                    // A record goes on only if this switch in its per-download settings equals
                    // exactly 1 and the downloader still knows the download.
                    if (settings.getInt(decrypt_string.decrypt(new int[]{57063, 137, 136, 147, 142, 129, 142, 132, 134, 147, 142, 136, 137, 184, 136, 151, 147, 184, 213})) != 1) {
                        continue;
                    }
                    
                    // 获取下载信息
                    DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                    if (downloadInfo == null) {
                        continue;
                    }

                    // The branches are exclusive and tried in order. An installed, matching
                    // package that is not outdated gets a resume check. Otherwise a real status of
                    // -2 gets a notification. Otherwise a real status of -3, with a valid file and
                    // no matching package, gets an install check. Any other state does nothing.
                    if (PackageUtils.isPackageMatched(adDownloadInfo) && !PackageUtils.isInstallOutdated(adDownloadInfo.getPackageName())) {
                        String retryKey = decrypt_string.decrypt(new int[]{65096, 58, 45, 59, 60, 41, 58, 60, 23, 38, 39, 60, 33, 46, 49, 23, 39, 56, 45, 38, 23, 41, 56, 56, 23, 43, 39, 61, 38, 60});
                        // Each branch reads a count kept on the download and schedules only while
                        // it is below a configured limit, default 1, then bumps the count. With
                        // the default, count 0 schedules and stores 1, so later connections skip
                        // this download.
                        int retryCount = downloadInfo.getSpIntVal(retryKey);
                        
                        // 检查是否满足重试要求
                        if (retryCount < settings.getInt(decrypt_string.decrypt(new int[]{42668, 194, 195, 216, 197, 243, 195, 220, 201, 194, 243, 222, 201, 223, 216, 205, 222, 216, 243, 216, 197, 193, 201, 223}), 1)) {
                            DownloadTaskScheduler.getInstance().scheduleResumeCheck(adDownloadInfo);
                            // The count rises as soon as the task is handed over, even if the
                            // scheduler then returns early on its own settings check.
                            downloadInfo.setSpValue(retryKey, String.valueOf(retryCount + 1));
                        }
                    } else if (downloadInfo.getRealStatus() == -2) {
                        String retryKey = decrypt_string.decrypt(new int[]{64747, 153, 142, 152, 159, 138, 153, 159, 180, 133, 132, 159, 130, 141, 146, 180, 136, 132, 133, 159, 130, 133, 158, 142, 180, 136, 132, 158, 133, 159});
                        int retryCount = downloadInfo.getSpIntVal(retryKey);
                        
                        // 检查是否满足通知展示要求
                        if (retryCount < settings.getInt(decrypt_string.decrypt(new int[]{58197, 59, 58, 33, 60, 10, 54, 58, 59, 33, 60, 59, 32, 48, 10, 39, 48, 38, 33, 52, 39, 33, 10, 33, 60, 56, 48, 38}), 1)) {
                            DownloadTaskScheduler.getInstance().scheduleNotificationShow(adDownloadInfo);
                            downloadInfo.setSpValue(retryKey, String.valueOf(retryCount + 1));
                        }
                    } else if (downloadInfo.getRealStatus() == -3 && DownloadUtils.isDownloadFileValid(downloadInfo, false, downloadInfo.getMd5()) && !PackageUtils.isPackageMatched(adDownloadInfo)) {
                        String retryKey = decrypt_string.decrypt(new int[]{36420, 54, 33, 55, 48, 37, 54, 48, 27, 42, 43, 48, 45, 34, 61, 27, 45, 42, 55, 48, 37, 40, 40, 27, 39, 43, 49, 42, 48});
                        int retryCount = downloadInfo.getSpIntVal(retryKey);
                        
                        // 检查是否满足安装检查重试要求
                        if (retryCount < settings.getInt(decrypt_string.decrypt(new int[]{28698, 116, 117, 110, 115, 69, 115, 116, 105, 110, 123, 118, 118, 69, 104, 127, 105, 110, 123, 104, 110, 69, 110, 115, 119, 127, 105}), 1)) {
                            DownloadTaskScheduler.getInstance().scheduleInstallCheck(adDownloadInfo);
                            downloadInfo.setSpValue(retryKey, String.valueOf(retryCount + 1));
                        }
                    }
                }
            }
        }, 5000L);
    }

    // 无需处理
    @Override
    public void onDisconnected() {
    }

    /**
     * The refreshed list is ignored. The scan in onConnected reads downloads one at a time from
     * the downloader instead.
     */
    @Override
    public void onDownloadListUpdated(List<DownloadInfo> downloads) {
    }
}
