/*
 * Declares the contract that a download service hands its work to: the service forwards its
 * lifecycle (start commands, binding, going idle, task removal) to the delegate. The delegate
 * dispatches tasks, reports whether it runs and whether it is in the foreground, and shows or
 * hides the foreground notification. setServiceRef gives it only a weak reference to the service.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

/**
 * Runs download tasks inside a service: the local DownloadService (impls.DownloadServiceLauncher)
 * or the independent process (impls.ServiceDownloadProxy). T is the service class.
 */
public interface DownloadServiceDelegate<T> {
    void handleStartCommand(Intent intent, int flags, int startId);

    void onServiceIdle();

    void onTaskRemoved(DownloadTask downloadTask);

    void setListener(ServiceConnectionListener listener);

    void setServiceRef(WeakReference serviceRef);

    boolean isRunning();

    boolean isForeground();

    IBinder createBinder(Intent intent);

    void startForegroundNotification(int id, Notification notification);

    void stopForegroundNotification(boolean removeNotification);

    void markStopped();

    void dispatchTask(DownloadTask downloadTask);

    void setLogLevel(int level);

    void startService();
}
