package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The notification of one download: its id, title, status and progress. Subclasses build the
 * Notification (updateNotification(BaseException, boolean)); showNotification posts it through
 * DownloadNotificationManager.
 */
public abstract class DownloadNotification {
    private final int id;
    private String title;
    private volatile int status;
    private volatile long curBytes;
    private volatile long totalBytes;
    private long firstShowTime;
    private long lastShowTime;
    protected Notification notification;

    public DownloadNotification(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setCurrentBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /** When the notification was first shown (set on first use). */
    public long getFirstShowTime() {
        if (firstShowTime == 0) {
            firstShowTime = System.currentTimeMillis();
        }
        return firstShowTime;
    }

    /** Shown and not yet at a final status. */
    public boolean isActive() {
        return firstShowTime != 0 && status != 0 && status != -3 && status != -4;
    }

    public void updateDownloadInfo(DownloadInfo info) {
        if (info == null || info.getId() != id) {
            return;
        }
        if (info.getTitle() != null && info.getTitle().length() > 0) {
            title = info.getTitle();
        } else if (info.getName() != null) {
            title = info.getName();
        }
        curBytes = info.getCurBytes();
        totalBytes = info.getTotalBytes();
    }

    /** Builds the notification for the current status and shows it. */
    public abstract void updateNotification(BaseException e, boolean indeterminate);

    /** Moves to a status and shows it; a repeated status is shown again only when forced. */
    public void updateNotification(int status, BaseException e, boolean indeterminate, boolean force) {
        if (!force && status == this.status && status != 4) {
            return;
        }
        this.status = status;
        updateNotification(e, indeterminate);
    }

    /** Shows the current status again. */
    public void refreshNotification(BaseException e, boolean indeterminate) {
        updateNotification(status, e, indeterminate, true);
    }

    /** Forgets the shown state; the next update shows afresh. */
    public void reset() {
        firstShowTime = 0;
        lastShowTime = 0;
        notification = null;
    }

    /** Posts a built notification through the manager. */
    public void showNotification(Notification notification) {
        if (notification == null) {
            return;
        }
        getFirstShowTime();
        lastShowTime = System.currentTimeMillis();
        DownloadNotificationManager.getInstance().postNotification(id, status, notification);
    }
}
