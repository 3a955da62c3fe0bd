/*
 * Starts and stops DownloadService with plain Intents, and keeps the inherited running and
 * startRequested flags in step with the service's callbacks. Which callback sets running depends
 * on the same DownloadFlags bit: when it is set, onServiceIdle sets running; when it is clear,
 * handleStartCommand does. So for any flag state only one of the two marks the launcher running,
 * and handleStartCommand flushes pending tasks in every case.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.BaseDownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.query.DownloadFlags;

/**
 * 下载服务启动器
 */
public class DownloadServiceLauncher extends BaseDownloadService{

    private static final String TAG = "t";
    /**
     * 启动服务
     *
     * @param context
     */
    @Override
    public void startService(Context context, ServiceConnection serviceConnection) {
        try {
            // Any Throwable from the start call is printed and swallowed, so the caller gets no
            // signal that the service failed to start.
            context.startService(new Intent(context, DownloadService.class));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void stopService(Context context, ServiceConnection serviceConnection) {
        // Unlike startService, this call is not wrapped in a try, so a failure here reaches the
        // caller before running is cleared.
        context.stopService(new Intent(context, DownloadService.class));
        //尝试立即更新下内核活跃状态
        running = false;
    }

    @Override
    public void onServiceIdle() {
        if (DownloadFlags.isEnabled(262144)) {
            running = true;
            // Clearing startRequested here lets a later start request go through again once the
            // service reports it is idle.
            startRequested = false;
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{16440, 87, 86, 107, 76, 89, 74, 76, 123,
                        87, 85, 85, 89, 86, 92, 119, 86, 117, 89, 81, 86, 108, 80, 74, 93, 89, 92}));
            }
        }
    }

    @Override
    public void handleStartCommand(Intent intent, int flags, int startId) {
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{13299, 156, 157, 160, 135, 146, 129, 135,
                    176, 156, 158, 158, 146, 157, 151}));
        }
        if (!DownloadFlags.isEnabled(262144)) {
            running = true;
        }
        // Runs whatever the flag is, so queued tasks are flushed on every start command.
        flushTasks();
    }

}
