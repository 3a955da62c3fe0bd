/*
 * Coordinates download notifications through a lazily created singleton. Posting and cancelling
 * are sent as intents to DownloadNotificationService, and DownloadNotification objects are kept in
 * an id-keyed cache guarded by its own lock. Posts with status 4 are limited to one per second per
 * id by a timestamp map. hideDownloadNotification looks up the DownloadInfo, sets a finished
 * download's visibility to 3 and saves it through the notification provider. It then drops the
 * cached notification and cancels it when the download is over and its visibility is 1 or 3.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 下载通知管理类
 *
 */
public class DownloadNotificationManager {

    private final static Object lock = new Object();
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile DownloadNotificationManager instance;
    private final long notifyIntervalMillis = 1000;
    /**
     * Time of the last status-4 post for each notification id; it is read and written only while
     * holding the map's own lock.
     */
    private final Map<Integer, Long> lastNotifyTimes = new HashMap<>();
    private final Set<String> tags = new HashSet<>();

    private DownloadNotificationManager() {
    }

    /**
     * Visibility values 1 and 3 count as visible. markNotificationHidden writes 3, so a download
     * it marks still passes this check and is then cleared.
     */
    static boolean isVisibleStatus(int notificationVisibility) {
        return notificationVisibility == 1 || notificationVisibility == 3;
    }

    public static DownloadNotificationManager getInstance() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the locked recheck stops two threads from each creating one.
        if (instance == null) {
            synchronized (DownloadNotificationManager.class) {
                if (instance == null) {
                    instance = new DownloadNotificationManager();
                }
            }
        }
        return instance;
    }

    public void hideDownloadNotification(int downloadId) {
        Context context = DownloaderHub.getAppContext();
        Downloader downloader = Downloader.getInstance(context);
        DownloadInfo downloadInfo = downloader.getDownloadInfo(downloadId);
        // An unknown id does nothing: nothing is marked, saved or cancelled.
        if (downloadInfo == null) {
            return;
        }
        // Marking runs before the clear check so it can make that check pass. Example: a finished
        // download with visibility 0 is set to 3, so shouldClearNotification returns true and the
        // notification is removed.
        markNotificationHidden(downloadInfo);
        clearNotificationIfHidden(downloadInfo);
    }

    void markNotificationHidden(DownloadInfo downloadInfo) {
        DownloadBinderProvider downloadBinderProvider = DownloaderHub.getNotificationProvider();
        // With no provider, visibility is left unchanged, and the clear check uses the stored
        // value.
        if (downloadBinderProvider == null) {
            return;
        }
        if (downloadInfo.isDownloadOverStatus()) {
            downloadInfo.setNotificationVisibility(3);
            try {
                downloadBinderProvider.updateDownloadInfo(downloadInfo);
            } catch (SQLiteException e) {
                // A database failure is only printed. The in-memory visibility is already 3, so
                // the clear step still runs.
                e.printStackTrace();
            }
        }
    }

    void clearNotificationIfHidden(DownloadInfo downloadInfo) {
        if (shouldClearNotification(downloadInfo)) {
            removeNotification(downloadInfo.getId());
        }
    }

    static boolean shouldClearNotification(DownloadInfo downloadInfo) {
        return downloadInfo.isDownloadOverStatus() && isVisibleStatus(downloadInfo.getNotificationVisibility());
    }

    /**
     * 发送通知
     *
     * @param id           通知id
     * @param status       通知状态
     * @param notification 通知实体
     */
    public void postNotification(int id, int status, Notification notification) {
        Context context = DownloaderHub.getAppContext();
        // A missing context, id 0 or null notification drops the post silently.
        if (context == null || id == 0 || notification == null) {
            return;
        }
        // throttle running-state updates per notification id
        if (status == 4) {
            synchronized (lastNotifyTimes) {
                Long lastTime = lastNotifyTimes.get(id);
                long currentTime = System.currentTimeMillis();
                // Math.abs also throttles when the clock has moved backwards. Example: posts at
                // 10,000 and 10,400 ms keep only the first, while one at 11,000 ms passes because
                // 1,000 is not below the interval. Other statuses skip this check and leave the
                // map unchanged.
                if (lastTime != null && Math.abs(currentTime - lastTime) < notifyIntervalMillis) {
                    return;
                }
                lastNotifyTimes.put(id, currentTime);
            }
        }
        try {
            // The action and extra keys come from decrypt_string.decrypt at runtime. The service
            // reads status, id and the notification from them, and any failure to start it is only
            // printed.
            Intent intent = new Intent(context, DownloadNotificationService.class);
            intent.setAction(decrypt_string.decrypt(new int[]{5662, 127, 112, 122, 108, 113, 119, 122, 48, 109, 109, 48, 119, 112, 106, 123, 112, 106, 48, 127, 125, 106, 119, 113, 112, 48, 90, 81, 73, 80, 82, 81, 95, 90, 65, 80, 81, 74, 87, 88, 87, 93, 95, 74, 87, 81, 80, 65, 80, 81, 74, 87, 88, 71}));
            intent.putExtra(decrypt_string.decrypt(new int[]{39345, 245, 254, 230, 255, 253, 254, 240, 245, 238, 255, 254, 229, 248, 247, 248, 242, 240, 229, 248, 254, 255, 238, 244, 233, 229, 227, 240, 238, 226, 229, 240, 229, 228, 226}), status);
            intent.putExtra(decrypt_string.decrypt(new int[]{10936, 252, 247, 239, 246, 244, 247, 249, 252, 231, 246, 247, 236, 241, 254, 241, 251, 249, 236, 241, 247, 246, 231, 250, 237, 246, 252, 244, 253, 231, 253, 224, 236, 234, 249, 231, 241, 252}), id);
            intent.putExtra(decrypt_string.decrypt(new int[]{7830, 210, 217, 193, 216, 218, 217, 215, 210, 201, 216, 217, 194, 223, 208, 223, 213, 215, 194, 223, 217, 216, 201, 212, 195, 216, 210, 218, 211, 201, 211, 206, 194, 196, 215}), notification);
            context.startService(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 取消通知
     *
     * @param id 通知id
     */
    public void cancelNotification(int id) {
        Context context = DownloaderHub.getAppContext();
        // Id 0 is never sent to the service.
        if (context == null || id == 0) {
            return;
        }
        try {
            Intent intent = new Intent(context, DownloadNotificationService.class);
            intent.setAction(decrypt_string.decrypt(new int[]{54480, 177, 190, 180, 162, 191, 185, 180, 254, 163, 163, 254, 185, 190, 164, 181, 190, 164, 254, 177, 179, 164, 185, 191, 190, 254, 148, 159, 135, 158, 156, 159, 145, 148, 143, 158, 159, 132, 153, 150, 153, 147, 145, 132, 153, 159, 158, 143, 147, 145, 158, 147, 149, 156}));
            intent.putExtra(decrypt_string.decrypt(new int[]{18734, 106, 97, 121, 96, 98, 97, 111, 106, 113, 96, 97, 122, 103, 104, 103, 109, 111, 122, 103, 97, 96, 113, 108, 123, 96, 106, 98, 107, 113, 107, 118, 122, 124, 111, 113, 103, 106}), id);
            context.startService(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Cache of notifications by id. Each method here that reads or writes it synchronizes on the
     * array itself.
     */
    private final SparseArray<DownloadNotification> notifications = new SparseArray<>();

    /**
     * 进行notification的缓存
     *
     * @param downloadNotification 被缓存的notification
     */
    public void cacheNotification(DownloadNotification downloadNotification) {
        if (downloadNotification == null) {
            return;
        }
        synchronized (notifications) {
            // A second notification with the same id replaces the first.
            notifications.put(downloadNotification.getId(), downloadNotification);
        }
    }

    /**
     * 取出并移除缓存的下载通知
     *
     * @param id 通知的id
     */
    public DownloadNotification takeCachedNotification(int id) {
        if (id == 0) {
            return null;
        }
        synchronized (notifications) {
            // Lookup and removal share one lock, so two concurrent callers cannot both receive the
            // same cached notification.
            DownloadNotification downloadNotification = notifications.get(id);
            if (downloadNotification != null) {
                notifications.remove(id);
                DownloadLogger.logInfoDefault(decrypt_string.decrypt(new int[]{57215, 13, 26, 18, 16, 9, 26, 49, 16, 11, 22, 25, 22, 28, 30, 11, 22, 16, 17, 54, 27, 95}) + id);
            }
            return downloadNotification;
        }
    }

    /**
     * 获取下载通知栏
     *
     * @param id 通知的id
     */
    public DownloadNotification getCachedNotification(int id) {
        if (id == 0) {
            return null;
        }
        synchronized (notifications) {
            return notifications.get(id);
        }
    }

    SparseArray<DownloadNotification> getCachedNotifications() {
        synchronized (notifications) {
            // Returns the live array, not a copy. The lock covers only the return, so a caller
            // that iterates it must synchronize on it as the other methods do.
            return notifications;
        }
    }

    /**
     * 取消通知
     *
     * @param id 通知的id
     */
    public void removeNotification(int id) {
        // For id 0 this returns null without touching the cache, and the cancel below is also
        // skipped.
        takeCachedNotification(id);
        if (id != 0) {
            DownloadNotificationManager.getInstance().cancelNotification(id);
        }
    }
}
