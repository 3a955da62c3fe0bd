/*
 * Turns selected broadcasts into start requests for DownloadNotificationService, passing the
 * broadcast action on as the intent action. One action is forwarded after 2000 ms, and only when
 * DownloaderHub.needAutoRefreshUnSuccessTask() allows it. Four other actions are forwarded at once
 * on DownloaderHub's executor. Any other action, an empty action, or a null context or intent is
 * ignored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.util.concurrent.TimeUnit;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadReceiver";

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Actions are compared exactly. This branch takes the delayed path; the next accepts any
        // of four actions for the immediate path.
        if (action.equals(decrypt_string.decrypt(new int[]{50088, 201, 198, 204, 218, 199, 193, 204, 134, 198, 205, 220, 134, 203, 199, 198, 198, 134, 235, 231, 230, 230, 237, 235, 252, 225, 254, 225, 252, 241, 247, 235, 224, 233, 230, 239, 237}))) {
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logVerbose(TAG, decrypt_string.decrypt(new int[]{32673, 243, 196, 194, 196, 200, 215, 196, 197, 129, 195, 211, 206, 192, 197, 194, 192, 210, 213, 129, 200, 207, 213, 196, 207, 213, 129, 199, 206, 211, 129, 192, 207, 197, 211, 206, 200, 197, 143, 207, 196, 213, 143, 194, 206, 207, 207, 143, 226, 238, 239, 239, 228, 226, 245, 232, 247, 232, 245, 248, 254, 226, 233, 224, 239, 230, 228}));
            }
            startServiceDelayed(context, action);
        } else if (action.equals(decrypt_string.decrypt(new int[]{24909, 44, 35, 41, 63, 34, 36, 41, 99, 36, 35, 57, 40, 35, 57, 99, 44, 46, 57, 36, 34, 35, 99, 0, 8, 9, 4, 12, 18, 24, 3, 0, 2, 24, 3, 25, 8, 9})) || action.equals(decrypt_string.decrypt(new int[]{15626, 107, 100, 110, 120, 101, 99, 110, 36, 99, 100, 126, 111, 100, 126, 36, 107, 105, 126, 99, 101, 100, 36, 71, 79, 78, 67, 75, 85, 88, 79, 71, 69, 92, 79, 78})) || action.equals(decrypt_string.decrypt(new int[]{21490, 147, 156, 150, 128, 157, 155, 150, 220, 155, 156, 134, 151, 156, 134, 220, 147, 145, 134, 155, 157, 156, 220, 191, 183, 182, 187, 179, 173, 176, 179, 182, 173, 160, 183, 191, 189, 164, 179, 190})) || action.equals(decrypt_string.decrypt(new int[]{36438, 55, 56, 50, 36, 57, 63, 50, 120, 63, 56, 34, 51, 56, 34, 120, 55, 53, 34, 63, 57, 56, 120, 27, 19, 18, 31, 23, 9, 19, 28, 19, 21, 2}))) {
            startServiceNow(context, action);
        }
    }

    private void startServiceDelayed(final Context context, final String str) {
        // The hub setting is read when the broadcast arrives, not when the delayed runnable fires.
        if (!DownloaderHub.needAutoRefreshUnSuccessTask()) {
            return;
        }
        DownloaderHub.scheduleDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Intent intent = new Intent(context, DownloadNotificationService.class);
                    intent.setAction(str);
                    // Any Throwable from the start is caught and printed, so a refused start does
                    // not escape the scheduled runnable.
                    context.startService(intent);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }, 2000L, TimeUnit.MILLISECONDS);
    }

    private void startServiceNow(final Context context, final String str) {
        // The start runs on the hub's executor, so onReceive may return before the start is
        // attempted.
        DownloaderHub.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Intent intent = new Intent(context, DownloadNotificationService.class);
                    intent.setAction(str);
                    context.startService(intent);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }
}
