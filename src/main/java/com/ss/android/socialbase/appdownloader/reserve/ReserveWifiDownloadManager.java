/*
 * Handles lists of DownloadInfo passed to resumeDownloadInfos. It first reports each list to the
 * app's download listener, then decides per download whether to resume it, show a progress
 * notification, or hold its id until Wi-Fi returns. handleDownloadList is synchronized on this
 * instance and fills pendingWifiIds. When ids are pending, it registers a single wifiReceiver.
 * When a matching broadcast arrives while DownloadUtils.isWifi is true, the receiver drains the
 * ids on the default thread pool, re-runs handleDownloadInfo for those still eligible, and
 * unregisters itself. Retry limits and time windows come from per-download SettingsManager values.
 */
package com.ss.android.socialbase.appdownloader.reserve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.listener.DownloadCompleteListener;
import com.ss.android.socialbase.appdownloader.notification.DownloadProgressNotification;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.downloader.WifiReserveHelper;
import com.ss.android.socialbase.downloader.impls.RetryScheduler;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class ReserveWifiDownloadManager implements WifiReserveHelper {

    /**
     * Non-null while a receiver is registered. The receiver clears it after unregistering, so a
     * later pass with pending ids can register a new one.
     */
    private BroadcastReceiver wifiReceiver;
    /**
     * Download ids waiting for Wi-Fi, with no duplicates. It is created lazily in
     * handleDownloadInfo and copied out and cleared inside a block synchronized on this instance.
     */
    private List<Integer> pendingWifiIds;

    @Override
    public List<String> getMimeTypes() {
        return AppInstallHelper.getMimeTypeList();
    }

    @Override
    public void resumeDownloadInfos(final List<DownloadInfo> infoList, final int status) {
        // On the main thread, the work goes to the default pool, and any exception there is only
        // printed. Off the main thread it runs inline, so an exception reaches the caller.
        if (DownloadUtils.isMainThread()){
            DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleDownloadList(infoList, status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            handleDownloadList(infoList, status);
        }
    }

    /**
     * Synchronized so that two lists handled at the same time do not interleave their changes to
     * pendingWifiIds and wifiReceiver.
     */
    private synchronized void handleDownloadList(List<DownloadInfo> infoList, int status) {
        // A null or empty list returns before the listener sees anything.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        // 无论什么状态，都要通知其它监听器
        DownloadCompleteListener downloadEventListener = AppDownloadManager.getInstance().getDownloadListener();
        if (downloadEventListener != null) {
            downloadEventListener.onDownloadListUpdated(infoList);
        }

        Context context = DownloaderHub.getAppContext();
        // Without an application context, no download is handled, although the listener has
        // already received the list.
        if (context == null) return;
        // Wi-Fi state is read once, so every download in this pass is judged against the same
        // value.
        boolean isWifiStatus = DownloadUtils.isWifi(context);
        for (DownloadInfo info : infoList) {
            handleDownloadInfo(context, info, isWifiStatus, status);
        }
        // 如果wifi关闭的，等到wifi之后才下载
        if (pendingWifiIds != null && !pendingWifiIds.isEmpty() && wifiReceiver == null) {
            // A receiver is created only when ids are pending and none is registered, so repeated
            // passes share one receiver.
            wifiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final Context appContext = context.getApplicationContext();
                    boolean isConnect = DownloadUtils.isWifi(appContext);
                    // A broadcast that arrives while Wi-Fi is still off is ignored, and the
                    // receiver stays registered for the next one.
                    if (!isConnect) return;
                    DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{47836, 144, 189, 169, 178, 191, 180, 142, 185, 175, 169, 177, 185}), decrypt_string.decrypt(new int[]{21135, 224, 225, 221, 234, 236, 234, 230, 249, 234, 175, 181, 175, 248, 230, 233, 230, 175, 236, 224, 225, 225, 234, 236, 251, 234, 235, 175, 174, 174, 174}));

                    DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final int size;
                                Integer[] temp;
                                // The ids are copied and the list is cleared under the lock, so
                                // the resume loop runs without holding it. Ids added after the
                                // copy wait for the next drain.
                                synchronized (ReserveWifiDownloadManager.this) {
                                    if (pendingWifiIds == null || pendingWifiIds.isEmpty()) return;
                                    size = pendingWifiIds.size();
                                    temp = new Integer[size];
                                    pendingWifiIds.toArray(temp);
                                    pendingWifiIds.clear();
                                }
                                for (int i = 0; i < size; i++) {
                                    Integer integer = temp[i];
                                    DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(integer);
                                    // An id is resumed only if its DownloadInfo still exists and
                                    // its real status is -5, or -2 with pause-reserve-on-Wi-Fi
                                    // set. The call passes Wi-Fi as true and status 2, and that 2
                                    // is what onStatusChanged receives.
                                    if (downloadInfo != null &&
                                            (downloadInfo.getRealStatus() == -5 ||
                                                    (downloadInfo.getRealStatus() == -2 && downloadInfo.isPauseReserveOnWifi()))) {
                                        handleDownloadInfo(appContext, downloadInfo, true, 2);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Unregistering happens on the broadcast thread right after the task is
                    // queued. Any failure here is printed and ignored.
                    try {
                        appContext.unregisterReceiver(wifiReceiver);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Clearing the field lets a later handleDownloadList pass register a fresh
                    // receiver when ids are pending again.
                    ReserveWifiDownloadManager.this.wifiReceiver = null;
                }
            };
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{45925, 4, 11, 1, 23, 10, 12, 1, 75, 11, 0, 17, 75, 6, 10, 11, 11, 75, 38, 42, 43, 43, 32, 38, 49, 44, 51, 44, 49, 60, 58, 38, 45, 36, 43, 34, 32}));
                context.registerReceiver(wifiReceiver, intentFilter);
            } catch (Throwable th) {
                th.printStackTrace();
                // If registration fails, the field is reset so the next pass with pending ids
                // tries again. The ids stay in the list.
                wifiReceiver = null;
            }
        }
    }

    /**
     * Only downloads with notifications enabled are handled. realStatus -5, -3 and -2 each take
     * their own branch, and any other status does nothing.
     */
    private void handleDownloadInfo(Context context, DownloadInfo info, boolean isWifiStatus, int status) {
        if (info == null) return;
        if (info.isShowNotification()) {
            int realStatus = info.getRealStatus();
            String debugTag = decrypt_string.decrypt(new int[]{42561, 109, 97, 34, 32, 47, 18, 41, 46, 54, 15, 46, 53, 40, 39, 40, 34, 32, 53, 40, 46, 47, 97, 124, 97});
            String logTag = decrypt_string.decrypt(new int[]{4054, 154, 183, 163, 184, 181, 190, 132, 179, 165, 163, 187, 179});
            // Status -5 is handled here only when the MIME type matches this constant or the file
            // is not fully downloaded. Otherwise control falls to the -3 and -2 checks, which
            // cannot match -5, so nothing happens.
            if (realStatus == -5) {
                String mimeType = decrypt_string.decrypt(new int[]{22195, 210, 195, 195, 223, 218, 208, 210, 199, 218, 220, 221, 156, 199, 199, 195, 210, 199, 208, 219});
                boolean boundApp = mimeType.equalsIgnoreCase(info.getMimeType());
                if (boundApp || !info.isDownloaded()) {
                    boolean isStart = true;
                    SettingsManager manager = SettingsManager.forDownloadId(info.getId());
                    int maxCount = manager.getInt(decrypt_string.decrypt(new int[]{28673, 103, 96, 104, 109, 100, 101, 94, 115, 100, 114, 116, 108, 100, 94, 108, 96, 121, 94, 98, 110, 116, 111, 117}), 0);
                    double enableTime = manager.getDouble(decrypt_string.decrypt(new int[]{46269, 219, 220, 212, 209, 216, 217, 226, 207, 216, 206, 200, 208, 216, 226, 208, 220, 197, 226, 213, 210, 200, 207, 206}), 72d);
                    double minuteInterval = manager.getDouble(decrypt_string.decrypt(new int[]{25149, 91, 92, 84, 81, 88, 89, 98, 79, 88, 78, 72, 80, 88, 98, 80, 84, 83, 98, 85, 82, 72, 79, 78}), 12d);
                    long currentTimeMillis = System.currentTimeMillis();

                    // Three checks can each veto a resume. The first is a failed-resume count at
                    // or above maxCount; with the default of 0, any non-negative count vetoes. The
                    // second is a last download at least enableTime hours ago (default 72). The
                    // third is a previous attempt within minuteInterval hours (default 12).
                    // Example: with maxCount 3, one earlier attempt 13 hours ago and a last
                    // download 10 hours ago, all three pass.
                    if (info.getFailedResumeCount() >= maxCount) isStart = false;
                    else if (currentTimeMillis - info.getLastDownloadTime() >= enableTime * 3600000) {
                        isStart = false;
                    } else if (currentTimeMillis - info.getLastFailedResumeTime() <= minuteInterval * 3600000) {
                        isStart = false;
                    }
                    // A download reserved for Wi-Fi overrides all three vetoes once Wi-Fi is up.
                    if (info.isPauseReserveOnWifi() && isWifiStatus) {
                        isStart = true;
                    }

                    boolean downloaded = false;
                    if (isStart) {
                        boolean allowedRemoteOpt = manager.getInt(decrypt_string.decrypt(new int[]{32055, 81, 86, 94, 91, 82, 83, 104, 69, 82, 68, 66, 90, 82, 104, 89, 82, 82, 83, 104, 64, 94, 81, 94}), 1) == 1;
                        boolean noWifiOnly = manager.getInt(decrypt_string.decrypt(new int[]{11090, 52, 51, 59, 62, 55, 54, 13, 32, 55, 33, 39, 63, 55, 13, 60, 55, 55, 54, 13, 37, 51, 59, 38, 13, 37, 59, 52, 59}), 0) == 1;
                        // The download waits only when Wi-Fi is off and both settings are 1:
                        // allowedRemoteOpt (default 1) and noWifiOnly (default 0). With the
                        // defaults, it resumes on any network.
                        if (isWifiStatus || (!allowedRemoteOpt || !noWifiOnly)) {
                            downloaded = true;
                            AppInstallHelper.startDownloadRequest(info, true, allowedRemoteOpt);
                            // The attempt is recorded before its outcome is known. The timestamp
                            // feeds the minuteInterval check and the count feeds the maxCount
                            // check on later passes.
                            info.setLastFailedResumeTime(currentTimeMillis);
                            info.setFailedResumeCount(info.getFailedResumeCount() + 1);
                            info.updateSpData();
                            // Only Wi-Fi-reserved downloads resumed on Wi-Fi are flagged and
                            // reported with status 5, together with the incoming status.
                            if (info.isPauseReserveOnWifi() && isWifiStatus) {
                                info.setDownloadFromReserveWifi(true);
                                ReserveWifiStatusListener statusListener = AppDownloadManager.getInstance().getReserveWifiStatusListener();
                                if (statusListener != null) {
                                    statusListener.onStatusChanged(info, 5, status);
                                }
                            }
                        } else {
                            // 仅允许wifi下载，记录下来等wifi连接后再恢复
                            if (pendingWifiIds == null) {
                                pendingWifiIds = new ArrayList<Integer>();
                            }
                            // An id already in the list is not added again, so a download seen on
                            // several passes is resumed once per drain.
                            int downloadId = info.getId();
                            if (!pendingWifiIds.contains(downloadId)) {
                                pendingWifiIds.add(downloadId);
                            }
                            // The download is marked Wi-Fi-only and also handed to RetryScheduler.
                            // The receiver registered at the end of handleDownloadList covers its
                            // id.
                            info.setOnlyWifi(true);
                            RetryScheduler.getInstance().handleDownloadInfo(info);
                        }
                    }
                    // This runs for every download that reached the -5 branch, including those
                    // with isStart false. downloaded tells the listener whether a resume request
                    // was sent.
                    DownloadLogger.logInfo(logTag, decrypt_string.decrypt(new int[]{24324, 104, 101, 113, 106, 103, 108, 86, 97, 119, 113, 105, 97, 40, 36, 106, 101, 105, 97, 36, 57, 36}) + info.getTitle() + debugTag + isStart + decrypt_string.decrypt(new int[]{4641, 13, 1, 69, 78, 86, 79, 77, 78, 64, 69, 115, 68, 82, 84, 76, 68, 69, 1, 28, 1}) + downloaded);
                    DownloadCompleteListener downloadEventListener = AppDownloadManager.getInstance().getDownloadListener();
                    if (downloadEventListener != null) {
                        downloadEventListener.onDownloadStatus(info, downloaded);
                    }
                    // The return keeps the -5 path out of the -3 and -2 branches below.
                    return;
                }
            }
            // Status -3 with a file accepted by canResumeDownload leads to a full-progress
            // notification. It is skipped when AppInstallHelper.isAppInstalledCurrent returns
            // true.
            if (realStatus == -3 && canResumeDownload(info)) {
                SettingsManager manager = SettingsManager.forDownloadId(info.getId());
                if (AppInstallHelper.isAppInstalledCurrent(context, info)) {
                    return;
                }
                int maxCount = manager.getInt(decrypt_string.decrypt(new int[]{55764, 161, 186, 189, 186, 167, 160, 181, 184, 184, 139, 166, 177, 167, 161, 185, 177, 139, 185, 181, 172, 139, 183, 187, 161, 186, 160}), 0);
                double enableTime = manager.getDouble(decrypt_string.decrypt(new int[]{38939, 110, 117, 114, 117, 104, 111, 122, 119, 119, 68, 105, 126, 104, 110, 118, 126, 68, 118, 122, 99, 68, 115, 116, 110, 105, 104}), 72d);
                double minuteInterval = manager.getDouble(decrypt_string.decrypt(new int[]{11731, 166, 189, 186, 189, 160, 167, 178, 191, 191, 140, 161, 182, 160, 166, 190, 182, 140, 190, 186, 189, 140, 187, 188, 166, 161, 160}), 12d);
                long currentTimeMillis = System.currentTimeMillis();
                boolean isStart = true;
                // These are the same three checks as the -5 path, but with their own settings keys
                // and the uninstall-resume counter and timestamp. There is no Wi-Fi override here.
                if (info.getUninstallResumeCount() >= maxCount) isStart = false;
                else if (currentTimeMillis - info.getLastDownloadTime() >= enableTime * 3600000) {
                    isStart = false;
                } else if (currentTimeMillis - info.getLastUninstallResumeTime() <= minuteInterval * 3600000) {
                    isStart = false;
                }
                DownloadLogger.logInfo(logTag, decrypt_string.decrypt(new int[]{5409, 84, 79, 72, 79, 82, 85, 64, 77, 77, 115, 68, 82, 84, 76, 68, 13, 1, 79, 64, 76, 68, 1, 28, 1}) + info.getTitle() + debugTag + isStart);
                if (isStart) {
                    // A cached notification is refreshed with the current info. Otherwise a new
                    // one is built and cached, so later passes find it.
                    DownloadNotification downloadNotification = DownloadNotificationManager.getInstance().getCachedNotification(info.getId());
                    if (downloadNotification == null) {
                        downloadNotification = new DownloadProgressNotification(
                                context, info.getId(), info.getTitle(), info.getSavePath(), info.getName(), info.getExtra());
                        DownloadNotificationManager.getInstance().cacheNotification(downloadNotification);
                    } else {
                        downloadNotification.updateDownloadInfo(info);
                    }
                    downloadNotification.setTotalBytes(info.getTotalBytes());
                    // Current bytes are set to the total, so the notification shows the download
                    // as complete.
                    downloadNotification.setCurrentBytes(info.getTotalBytes());
                    downloadNotification.updateNotification(info.getStatus(), null, false, false);
                    // The counter and timestamp advance only when the notification is actually
                    // shown.
                    info.setLastUninstallResumeTime(currentTimeMillis);
                    info.setUninstallResumeCount(info.getUninstallResumeCount() + 1);
                    info.updateSpData();
                }
            } else if (realStatus == -2) {
                if (info.isPauseReserveOnWifi()) {
                    if (isWifiStatus) {
                        // This resumes without the -5 path's count and time checks, and passes
                        // true where the -5 path passes allowedRemoteOpt.
                        AppInstallHelper.startDownloadRequest(info, true, true);
                        info.updateSpData();
                        info.setDownloadFromReserveWifi(true);

                        DownloadCompleteListener downloadEventListener = AppDownloadManager.getInstance().getDownloadListener();
                        if (downloadEventListener != null) {
                            downloadEventListener.onDownloadStatus(info, true);
                        }
                        ReserveWifiStatusListener statusListener = AppDownloadManager.getInstance().getReserveWifiStatusListener();
                        if (statusListener != null) {
                            statusListener.onStatusChanged(info, 5, status);
                        }
                    } else {
                        if (pendingWifiIds == null) {
                            pendingWifiIds = new ArrayList<Integer>();
                        }
                        int downloadId = info.getId();
                        if (!pendingWifiIds.contains(downloadId)) {
                            pendingWifiIds.add(downloadId);
                        }
                        // Besides waiting in pendingWifiIds for the receiver, the download is also
                        // handed to RetryScheduler.
                        RetryScheduler.getInstance().handleDownloadInfo(info);
                        handlePausedNotification(info, context);
                    }
                } else {
                    handlePausedNotification(info, context);
                }
            }
        }
    }

    /**
     * Shows or refreshes a paused download's notification, limited by the paused-resume count
     * (default limit 0) and by the age of the last download (default 72 hours). Unlike the other
     * paths, there is no minimum interval between notifications.
     */
    private void handlePausedNotification(DownloadInfo info, Context context) {
        SettingsManager manager = SettingsManager.forDownloadId(info.getId());
        int maxCount = manager.getInt(decrypt_string.decrypt(new int[]{4156, 76, 93, 73, 79, 89, 88, 99, 78, 89, 79, 73, 81, 89, 99, 81, 93, 68, 99, 95, 83, 73, 82, 72}), 0);
        double enableTime = manager.getDouble(decrypt_string.decrypt(new int[]{30363, 235, 250, 238, 232, 254, 255, 196, 233, 254, 232, 238, 246, 254, 196, 246, 250, 227, 196, 243, 244, 238, 233, 232}), 72d);
        boolean isEnableReceive = true;
        int count = info.getPausedResumeCount();
        // Example: with maxCount 2, a count of 1 and a last download 5 hours ago under enableTime
        // 72, the notification is shown. The count becomes 2, so the next call is refused.
        if (count >= maxCount) isEnableReceive = false;
        else if (System.currentTimeMillis() - info.getLastDownloadTime() >= enableTime * 3600000) {
            isEnableReceive = false;
        }
        if (isEnableReceive) {
            DownloadNotification downloadNotification = DownloadNotificationManager.getInstance().getCachedNotification(info.getId());
            if (downloadNotification == null) {
                downloadNotification = new DownloadProgressNotification(
                        context, info.getId(), info.getTitle(), info.getSavePath(), info.getName(), info.getExtra());
                DownloadNotificationManager.getInstance().cacheNotification(downloadNotification);
            } else {
                downloadNotification.updateDownloadInfo(info);
            }
            downloadNotification.setTotalBytes(info.getTotalBytes());
            // Unlike the -3 path, progress shows the bytes actually downloaded.
            downloadNotification.setCurrentBytes(info.getCurBytes());
            downloadNotification.updateNotification(info.getStatus(), null, false, false);
            info.setPausedResumeCount(count + 1);
            info.updateSpData();
        }
    }

    // 开关打开时按md5校验文件，否则看是否已下载完成
    private boolean canResumeDownload(DownloadInfo info) {
        // Settings are looked up per download id, so different downloads can use different checks.
        SettingsManager settingsManager = SettingsManager.forDownloadId(info.getId());
        boolean isEnable = settingsManager.getBoolean(decrypt_string.decrypt(new int[]{64548, 81, 74, 77, 74, 87, 80, 69, 72, 72, 123, 71, 69, 74, 123, 74, 75, 80, 123, 86, 65, 87, 81, 73, 65, 123, 66, 75, 86, 123, 66, 75, 86, 71, 65, 123, 80, 69, 87, 79}), false);
        if (isEnable) {
            return DownloadUtils.isDownloadFileValid(info, false, info.getMd5());
        }
        return info.isDownloaded();
    }
}
