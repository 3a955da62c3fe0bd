/*
 * Service whose main job is to return a binder taken from DownloaderHub's notification provider.
 * startAndBind starts it and, when a connection is given, binds to it as well. onBind returns the
 * provider's delegate, or the provider itself, when that is an IBinder, and a plain Binder
 * otherwise.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.impls.DownloadInfoManager;

public class SqlDownloadCacheService extends Service {
    private static final String TAG = "SqlDownloadCacheService";

    public static void startAndBind(Context context, ServiceConnection serviceConnection) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, SqlDownloadCacheService.class);
            if (serviceConnection != null) {
                // Flag 1 is Context.BIND_AUTO_CREATE. The bind is requested before the start, and
                // an exception from either call is logged instead of thrown.
                context.bindService(intent, serviceConnection, 1);
            }
            context.startService(intent);
        } catch (Throwable th) {
            Log.w(TAG, decrypt_string.decrypt(new int[]{49669, 118, 113, 100, 119, 113, 86, 96, 119, 115, 108, 102, 96, 68, 107, 97, 71, 108, 107, 97, 37, 99, 100, 108, 105}), th);
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        DownloaderHub.setAppContext(getApplicationContext());
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        DownloadBinderProvider notificationProvider = DownloaderHub.getNotificationProvider();
        // A DownloadInfoManager contributes its delegate and a DownloadBinder contributes itself;
        // any other provider, including null, yields null.
        Object delegate = notificationProvider instanceof DownloadInfoManager ? ((DownloadInfoManager) notificationProvider).getDelegate() : notificationProvider instanceof DownloadBinder ? (DownloadBinder) notificationProvider : null;
        if (delegate instanceof IBinder) {
            return (IBinder) delegate;
        }
        return new Binder();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        int onStartCommand = super.onStartCommand(intent, flags, startId);
        // Keeps the superclass's restart mode unless the multi-process switch is on, in which case
        // the system does not restart the service after killing it.
        return DownloaderHub.checkMultiProcessSwitch() ? START_NOT_STICKY : onStartCommand;
    }
}
