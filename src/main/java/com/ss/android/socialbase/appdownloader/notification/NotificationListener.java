/*
 * Mirrors each status change of one download onto its notification. Every callback except cancel
 * goes through update. update picks a notification in this order: the one
 * DownloadNotificationManager has cached under the download id, else the item given to the
 * constructor, else a new DownloadProgressNotification built from the stored title, path, name and
 * extra. Whichever is picked is cached, so later callbacks reuse it. Cancel removes the
 * notification instead of redrawing it.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

/**
 * Notification listener of an APK download: keeps the download's notification (a cached one, the
 * request's own, or a new progress notification) in step with each status change.
 */
public class NotificationListener extends AbsDownloadListener {

    private final Context context;
    private final int downloadId;
    private final String title;
    private final String savePath;
    private final String fileName;
    private final String extra;
    /**
     * This is set only by the second constructor, and it is used only when the manager has nothing
     * cached for the id.
     */
    private DownloadNotification notificationItem;

    public NotificationListener(Context context, int downloadId, String title, String savePath, String fileName, String extra) {
        // Only the application context is kept, not the context passed in, so an Activity given
        // here is not held by the listener.
        this.context = context.getApplicationContext();
        this.downloadId = downloadId;
        this.title = title;
        this.savePath = savePath;
        this.fileName = fileName;
        this.extra = extra;
    }

    public NotificationListener(DownloadNotification notificationItem) {
        // savePath, fileName and extra stay null on this path. They are needed only to build a new
        // progress notification, which this path avoids when nothing is cached by using the given
        // item.
        this(DownloaderHub.getAppContext(), notificationItem.getId(), notificationItem.getTitle(), null, null, null);
        this.notificationItem = notificationItem;
    }

    private DownloadNotification obtainNotification() {
        DownloadNotificationManager manager = DownloadNotificationManager.getInstance();
        DownloadNotification cached = manager.getCachedNotification(downloadId);
        if (cached != null) {
            return cached;
        }
        DownloadNotification notification = notificationItem;
        if (notification == null) {
            notification = new DownloadProgressNotification(context, downloadId, title, savePath, fileName, extra);
        }
        // Once cached, the manager's entry is found first on every later call, so all callbacks of
        // this download update the same object.
        manager.cacheNotification(notification);
        return notification;
    }

    private void update(DownloadInfo info, BaseException e, boolean indeterminate) {
        if (info == null || context == null) {
            return;
        }
        DownloadNotification notification = obtainNotification();
        // The info is pushed before the redraw, so the notification shows this call's progress and
        // status.
        notification.updateDownloadInfo(info);
        notification.updateNotification(info.getStatus(), e, indeterminate, false);
    }

    @Override
    public void onPrepare(DownloadInfo info) {
        // Prepare is the only callback that asks for an indeterminate bar. Every other callback
        // passes false.
        update(info, null, true);
    }

    @Override
    public void onStart(DownloadInfo info) {
        update(info, null, false);
    }

    @Override
    public void onProgress(DownloadInfo info) {
        update(info, null, false);
    }

    @Override
    public void onPause(DownloadInfo info) {
        update(info, null, false);
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        update(info, null, false);
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        update(info, e, false);
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        // Cancel does not redraw; it removes the notification under the info's id. A null info
        // does nothing.
        if (info != null) {
            DownloadNotificationManager.getInstance().removeNotification(info.getId());
        }
    }
}
