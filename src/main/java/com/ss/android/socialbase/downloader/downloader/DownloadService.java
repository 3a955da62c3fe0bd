/*
 * Android Service shell that forwards its lifecycle to the DownloadServiceDelegate held by
 * DownloaderHub. onCreate registers the app context and gives the delegate a weak reference to
 * this service, which the delegate uses for foreground calls. Start commands are handled on the
 * hub's default thread pool, and onDestroy marks the delegate stopped and drops it.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.DownloadLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * Null before onCreate and after onDestroy. The posted runnable re-checks it because it may
     * run after the service is destroyed.
     */
    protected DownloadServiceDelegate delegate;

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        DownloaderHub.setAppContext(this);
        DownloadServiceDelegate taskStorage = DownloaderHub.getTaskStorage();
        this.delegate = taskStorage;
        // A weak reference lets the delegate reach this service without keeping it alive after
        // onDestroy.
        taskStorage.setServiceRef(new WeakReference(this));
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{48926, 113, 112, 92, 119, 112, 122, 62, 122, 113, 105, 112, 114, 113, 127, 122, 77, 123, 108, 104, 119, 125, 123, 86, 127, 112, 122, 114, 123, 108, 62, 63, 35, 62, 112, 107, 114, 114, 36}) + (this.delegate != null));
        DownloadServiceDelegate downloadServiceDelegate = this.delegate;
        if (downloadServiceDelegate != null) {
            return downloadServiceDelegate.createBinder(intent);
        }
        // With no delegate held, no binder is offered to clients.
        return null;
    }

    @Override // android.app.Service
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{18815, 59, 16, 8, 17, 19, 16, 30, 27, 44, 26, 13, 9, 22, 28, 26, 95, 16, 17, 44, 11, 30, 13, 11, 60, 16, 18, 18, 30, 17, 27}));
        }
        // onServiceIdle runs synchronously on the calling thread, before the command is queued on
        // the pool.
        this.delegate.onServiceIdle();
        ExecutorService defaultThreadPool = DownloaderHub.getDefaultThreadPool();
        // With no pool the command is never handled, but the restart mode below is still returned.
        if (defaultThreadPool != null) {
            defaultThreadPool.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (DownloadService.this.delegate != null) {
                        DownloadService.this.delegate.handleStartCommand(intent, flags, startId);
                    }
                }
            });
        }
        // With the multi-process switch on, the system does not restart the service. Otherwise it
        // restarts it and redelivers the last intent.
        if (DownloaderHub.checkMultiProcessSwitch()) {
            return START_NOT_STICKY;
        }
        return START_REDELIVER_INTENT;
    }

    @Override // android.app.Service
    public void onDestroy() {
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{48264, 219, 237, 250, 254, 225, 235, 237, 168, 231, 230, 204, 237, 251, 252, 250, 231, 241}));
        }
        DownloadServiceDelegate downloadServiceDelegate = this.delegate;
        if (downloadServiceDelegate != null) {
            // markStopped clears the delegate's running flag, so dispatches after this point
            // buffer their tasks again.
            downloadServiceDelegate.markStopped();
            this.delegate = null;
        }
        super.onDestroy();
    }
}
