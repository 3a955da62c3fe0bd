/*
 * Runs delayed follow-up checks for ad downloads and, when they pass, rebuilds and shows a
 * progress notification. There are three entry families: notification show, install check and
 * error check, and scheduleResumeCheck reuses the error path. Each takes either a fixed 5-second
 * delay or one read from per-download settings, gates on a settings switch and caches the icon
 * URL. It then posts a task that reloads the download, fills a JSON record, either shows the
 * notification or records a result code, and reports an event. Install checks share a concurrent
 * set with cancelInstallCheck so that a pending check can be silenced. Every path uses the ad
 * record's intercept flag as the download id.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.DownloadJsonHelper;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.appdownloader.notification.DownloadProgressNotification;
import com.ss.android.socialbase.appdownloader.notification.IconUrlCache;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONObject;

/**
 * 后台任务调度器
 * 负责延迟调度下载相关的检查任务
 * 包括：通知展示、安装检查、错误检查等
 */
public class DownloadTaskScheduler {

    /**
     * 静态内部类单例模式
     */
    private static class SingletonHolder {
        /**
         * The holder class defers creation until getInstance is first called, and JVM class
         * initialization runs that creation once.
         */
        private static DownloadTaskScheduler instance = new DownloadTaskScheduler();
    }

    /**
     * 获取单例实例
     */
    public static DownloadTaskScheduler getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 私有构造函数
     */
    private DownloadTaskScheduler() {
    }

    /** Downloads whose app was installed since their install check was scheduled: the check stays silent. */
    private final java.util.Set<Integer> cancelledInstallChecks = java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<Integer, Boolean>());

    // ==================== 通知展示相关 ====================

    /**
     * 调度下载通知展示
     * @param adInfo 广告下载信息
     */
    public void scheduleNotificationShow(AdDownloadInfo adInfo) {
        // Uses a fixed 5-second delay and ignores the configured value.
        scheduleNotificationShowWithDelay(adInfo, 5L);
    }

    /**
     * 调度下载通知展示（延迟取自配置）
     * @param adInfo 广告下载信息
     */
    public void scheduleNotificationShowIfNeeded(AdDownloadInfo adInfo) {
        // A null record returns here, before the settings lookup needs its intercept flag.
        if (adInfo == null) {
            return;
        }
        // The delay is read from the download's settings, with 5 as the fallback, and is in whole
        // seconds. For example, a value of 12 becomes a 12000 ms post.
        long delaySeconds = SettingsManager.forDownloadId(adInfo.getInterceptFlag())
                .getInt(decrypt_string.decrypt(new int[]{55855, 65, 64, 91, 70, 112, 76, 64, 65, 91, 70, 65, 90, 74, 112, 75, 74, 67, 78, 86, 112, 92, 74, 76, 92}), 5);
        scheduleNotificationShowWithDelay(adInfo, delaySeconds);
    }

    /**
     * 延迟展示下载通知
     * @param adInfo 广告下载信息
     * @param delaySeconds 延迟秒数
     */
    private void scheduleNotificationShowWithDelay(final AdDownloadInfo adInfo, long delaySeconds) {
        final int downloadId = adInfo.getInterceptFlag();
        // Unless the download's switch setting equals exactly 1, nothing is cached, posted or
        // reported.
        if (SettingsManager.forDownloadId(downloadId).getInt(decrypt_string.decrypt(new int[]{48260, 234, 235, 240, 237, 226, 237, 231, 229, 240, 237, 235, 234, 219, 235, 244, 240, 219, 182})) != 1) {
            return;
        }

        // 缓存图标URL供通知使用
        cacheIconUrl(downloadId);

        // 延迟执行通知展示
        ExecutorManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The download is fetched again when the task runs, so the decision uses its state
                // after the delay. It may be null by then.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                JSONObject jsonObject = new JSONObject();
                // Each check writes its own value in this first field: 1 here, 2 in the install
                // check and 3 in the error check.
                PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{12407, 3, 3, 19, 24, 0, 25, 27, 24, 22, 19, 18, 5, 40, 3, 14, 7, 18}), 1);
                DownloadJsonHelper.putDownloadDetails(downloadInfo, jsonObject);

                // 检查下载状态和网络配置
                if (downloadInfo != null && -2 == downloadInfo.getRealStatus() && !downloadInfo.isPauseReserveOnWifi()) {
                    // 展示通知
                    showDownloadNotification(downloadId, adInfo, jsonObject);
                } else {
                    // Reached when the download is gone, its real status is not -2, or
                    // isPauseReserveOnWifi is true. The event then carries 1001 and no
                    // notification is shown.
                    PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{59215, 42, 61, 61, 32, 61, 16, 44, 32, 43, 42}), 1001);
                }

                // 上报事件
                AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{32259, 103, 108, 116, 109, 111, 108, 98, 103, 92, 109, 108, 119, 106, 101, 106, 96, 98, 119, 106, 108, 109, 92, 119, 113, 122, 92, 112, 107, 108, 116}), jsonObject, adInfo);
            }
        }, delaySeconds * 1000L);
    }

    // ==================== 安装检查相关 ====================

    /**
     * 调度安装完成检查
     * @param adInfo 广告下载信息
     */
    public void scheduleInstallCheck(AdDownloadInfo adInfo) {
        // Fixed 5-second variant. scheduleInstallCheckIfNeeded reads the delay from settings
        // instead, with a fallback of 5.
        scheduleInstallCheckWithDelay(adInfo, 5L);
    }

    /**
     * 调度安装完成检查（延迟取自配置）
     * @param adInfo 广告下载信息
     */
    public void scheduleInstallCheckIfNeeded(AdDownloadInfo adInfo) {
        // The settings fallback is 5 seconds. The value is multiplied by 1000 when it is posted.
        long delaySeconds = SettingsManager.forDownloadId(adInfo.getInterceptFlag())
                .getInt(decrypt_string.decrypt(new int[]{10754, 108, 109, 118, 107, 93, 107, 108, 113, 118, 99, 110, 110, 93, 102, 103, 110, 99, 123, 93, 113, 103, 97, 113}), 5);
        scheduleInstallCheckWithDelay(adInfo, delaySeconds);
    }

    /**
     * 延迟执行安装完成检查
     * @param adInfo 广告下载信息
     * @param delaySeconds 延迟秒数
     */
    private void scheduleInstallCheckWithDelay(final AdDownloadInfo adInfo, long delaySeconds) {
        final int downloadId = adInfo.getInterceptFlag();
        if (SettingsManager.forDownloadId(downloadId).getInt(decrypt_string.decrypt(new int[]{64294, 72, 73, 82, 79, 64, 79, 69, 71, 82, 79, 73, 72, 121, 73, 86, 82, 121, 20})) != 1) {
            return;
        }

        // 缓存图标URL供通知使用
        cacheIconUrl(downloadId);
        // An earlier cancellation is cleared before posting, so a cancel meant for a previous
        // check cannot silence this new one.
        cancelledInstallChecks.remove(downloadId);

        // 延迟执行安装检查
        ExecutorManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // remove returns true only if cancelInstallCheck ran since scheduling. The flag is
                // consumed, and the task exits without notifying or reporting.
                if (cancelledInstallChecks.remove(downloadId)) {
                    return;
                }
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                JSONObject jsonObject = new JSONObject();
                PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{10983, 147, 147, 131, 136, 144, 137, 139, 136, 134, 131, 130, 149, 184, 147, 158, 151, 130}), 2);
                DownloadJsonHelper.putDownloadDetails(downloadInfo, jsonObject);

                // 检查包是否已安装
                if (PackageUtils.isPackageMatched(adInfo)) {
                    // A matched package means the app is installed, so result 1002 is recorded
                    // instead of a notification. The event is still reported.
                    PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{11203, 166, 177, 177, 172, 177, 156, 160, 172, 167, 166}), 1002);
                } else {
                    // 包未安装，展示通知
                    showDownloadNotification(downloadId, adInfo, jsonObject);
                }

                // 上报事件
                AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{13910, 50, 57, 33, 56, 58, 57, 55, 50, 9, 56, 57, 34, 63, 48, 63, 53, 55, 34, 63, 57, 56, 9, 34, 36, 47, 9, 37, 62, 57, 33}), jsonObject, adInfo);
            }
        }, delaySeconds * 1000L);
    }

    /** The ad's app was installed: its pending install check neither notifies nor reports. */
    public void cancelInstallCheck(AdDownloadInfo adInfo) {
        if (adInfo != null) {
            // This only flags the id. If no check is pending, the flag stays set until the next
            // scheduleInstallCheckWithDelay clears it or a later run consumes it.
            cancelledInstallChecks.add(adInfo.getInterceptFlag());
        }
    }

    // ==================== 恢复下载检查相关 ====================

    /**
     * 以默认延迟调度错误检查
     * @param adInfo 广告下载信息
     */
    public void scheduleResumeCheck(AdDownloadInfo adInfo) {
        // Resume checks reuse the error-check path with a fixed 5-second delay, so they share its
        // switch, its icon caching and its event.
        scheduleErrorCheckWithDelay(adInfo, 5L);
    }

    // ==================== 错误检查相关 ====================

    /**
     * 调度下载错误检查
     * @param adInfo 广告下载信息
     */
    public void scheduleErrorCheck(AdDownloadInfo adInfo) {
        // The delay is read from settings in seconds, with 5 as the fallback.
        long delaySeconds = SettingsManager.forDownloadId(adInfo.getInterceptFlag())
                .getInt(decrypt_string.decrypt(new int[]{16952, 86, 87, 76, 81, 103, 87, 72, 93, 86, 103, 92, 93, 84, 89, 65, 103, 75, 93, 91, 75}), 5);
        scheduleErrorCheckWithDelay(adInfo, delaySeconds);
    }

    /**
     * 延迟执行错误检查
     * @param adInfo 广告下载信息
     * @param delaySeconds 延迟秒数
     */
    public void scheduleErrorCheckWithDelay(final AdDownloadInfo adInfo, long delaySeconds) {
        // This method is public, unlike the other delayed schedulers, so callers can pass their
        // own delay in seconds.
        final int downloadId = adInfo.getInterceptFlag();
        if (SettingsManager.forDownloadId(downloadId).getInt(decrypt_string.decrypt(new int[]{52131, 205, 204, 215, 202, 197, 202, 192, 194, 215, 202, 204, 205, 252, 204, 211, 215, 252, 145})) != 1) {
            return;
        }

        // 缓存图标URL供通知使用
        cacheIconUrl(downloadId);

        // 延迟执行错误检查
        ExecutorManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                JSONObject jsonObject = new JSONObject();
                // The value 3 marks error checks in the shared first field.
                PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{10034, 70, 70, 86, 93, 69, 92, 94, 93, 83, 86, 87, 64, 109, 70, 75, 66, 87}), 3);
                DownloadJsonHelper.putDownloadDetails(downloadInfo, jsonObject);

                // 检查是否需要取消通知
                if (PackageUtils.isInstallOutdated(adInfo.getPackageName())) {
                    // An outdated install for the package records 1003 and skips the notification.
                    // Otherwise the notification path runs. The event is reported either way.
                    PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{60160, 101, 114, 114, 111, 114, 95, 99, 111, 100, 101}), 1003);
                } else {
                    // 展示通知
                    showDownloadNotification(downloadId, adInfo, jsonObject);
                }

                // 上报事件
                AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{22910, 26, 17, 9, 16, 18, 17, 31, 26, 33, 16, 17, 10, 23, 24, 23, 29, 31, 10, 23, 17, 16, 33, 10, 12, 7, 33, 13, 22, 17, 9}), jsonObject, adInfo);
            }
        }, delaySeconds * 1000L);
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 展示下载通知
     * @param downloadId 下载ID
     * @param adInfo 广告信息
     * @param jsonObject 事件数据
     */
    private void showDownloadNotification(int downloadId, AdDownloadInfo adInfo, JSONObject jsonObject) {
        // 检查通知权限
        if (!NotificationDialogHelper.isNotificationEnabled()) {
            // With notifications disabled, only result 1004 is added. The caller still sends its
            // own event, so only the show event is skipped.
            PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{3660, 41, 62, 62, 35, 62, 19, 47, 35, 40, 41}), 1004);
            return;
        }

        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            // When the downloader no longer knows the id, 1005 is recorded and nothing is built.
            PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{3660, 41, 62, 62, 35, 62, 19, 47, 35, 40, 41}), 1005);
            return;
        }

        // 检查是否已有通知缓存
        boolean exists = DownloadNotificationManager.getInstance().getCachedNotification(downloadId) != null;
        // Any cached notification for the id is removed before a new one is built from the
        // download's current title, save path, name and extra.
        if (exists) {
            // 清除缓存通知
            DownloadNotificationManager.getInstance().removeNotification(downloadId);
        }

        // 创建新通知
        DownloadNotification notification = new DownloadProgressNotification(
                DownloadGlobals.getContext(),
                downloadId,
                downloadInfo.getTitle(),
                downloadInfo.getSavePath(),
                downloadInfo.getName(),
                downloadInfo.getExtra()
        );

        // 设置通知属性
        notification.setCurrentBytes(downloadInfo.getCurBytes());
        // Byte counts are set before any update call. The object is then updated with the
        // download's status, cached with the manager and updated again. A successful show sends
        // its own event here as well as the caller's report, so one check yields two events.
        notification.setTotalBytes(downloadInfo.getTotalBytes());

        // 更新通知状态
        notification.updateNotification(downloadInfo.getStatus(), null, false, false);

        // 缓存通知
        DownloadNotificationManager.getInstance().cacheNotification(notification);

        // 立即更新通知
        notification.updateNotification(null, false);

        // 上报通知展示事件
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{7302, 226, 233, 241, 232, 234, 233, 231, 226, 217, 232, 233, 242, 239, 224, 239, 229, 231, 242, 239, 233, 232, 217, 245, 238, 233, 241}), jsonObject, adInfo);
    }

    /**
     * 缓存下载图标URL
     * @param downloadId 下载ID
     */
    public void cacheIconUrl(int downloadId) {
        // This only fills a missing entry. An existing URL is kept, and a download the downloader
        // no longer knows leaves the cache unchanged.
        if (IconUrlCache.getInstance().getIconUrl(downloadId) == null) {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
            if (downloadInfo != null) {
                IconUrlCache.getInstance().putIconUrl(downloadId, downloadInfo.getIconUrl());
            }
        }
    }
}
