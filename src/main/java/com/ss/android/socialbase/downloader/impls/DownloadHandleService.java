/*
 * A started Android service that turns incoming intents into download-control calls. Each intent
 * carries an action and a download id, and the matching action pauses the download, cancels it, or
 * starts the hub's download service. onCreate registers the service with DownloaderHub before any
 * intent arrives. onStartCommand passes every intent to handleIntent, and binding is not offered.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;

public class DownloadHandleService extends Service {
    private static final String TAG = "DownloadHandleService";

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, so the hub has its context before
        // handleIntent touches the dispatcher.
        DownloaderHub.setAppContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so callers can reach this service only through
        // startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        // START_NOT_STICKY tells the system not to recreate the service after its process is
        // killed unless new intents are pending.
        return Service.START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // An absent extra gives the default 0, and 0 is treated as "no id". So even the third
        // action, which does not use the id, needs a nonzero one.
        final int downloadId = intent.getIntExtra(decrypt_string.decrypt(new int[]{64038, 67, 94, 82, 84, 71, 121, 66, 73, 81, 72, 74, 73, 71, 66, 121, 79, 66 }), 0);
        if (downloadId == 0) {
            return;
        }

        if (action.equals(decrypt_string.decrypt(new int[]{61646, 173, 161, 163, 224, 189, 189, 224, 175, 160, 170, 188, 161, 167, 170, 224, 170, 161, 185, 160, 162, 161, 175, 170, 171, 188, 224, 175, 173, 186, 167, 161, 160, 224, 138, 129, 153, 128, 130, 129, 143, 138, 145, 153, 143, 133, 139, 155, 158}))) {
            // Pause is posted to the shared pool so onStartCommand, which runs on the main thread,
            // returns at once. Exceptions are printed and swallowed inside the worker.
            DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadDispatcher.getInstance().pauseDownload(downloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (action.equals(decrypt_string.decrypt(new int[]{16143, 108, 96, 98, 33, 124, 124, 33, 110, 97, 107, 125, 96, 102, 107, 33, 107, 96, 120, 97, 99, 96, 110, 107, 106, 125, 33, 110, 108, 123, 102, 96, 97, 33, 95, 93, 64, 76, 74, 92, 92, 80, 65, 64, 91, 70, 73, 86}))) {
            // Cancel runs on the calling thread, unlike pause. Actions matching none of the three
            // strings fall through with no effect.
            DownloadDispatcher.getInstance().cancelDownload(downloadId);
        } else if (action.equals(decrypt_string.decrypt(new int[]{44942, 237, 225, 227, 160, 253, 253, 160, 239, 224, 234, 252, 225, 231, 234, 160, 234, 225, 249, 224, 226, 225, 239, 234, 235, 252, 160, 239, 237, 250, 231, 225, 224, 160, 195, 219, 194, 218, 199, 209, 222, 220, 193, 205, 203, 221, 221, 209, 192, 193, 218, 199, 200, 215}))) {
            DownloaderHub.startDownloadService();
        }
    }
}
