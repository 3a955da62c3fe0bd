/*
 * Receives broadcasts and routes them by action string. One action schedules
 * DownloadHandlerService to start two seconds later with the same action, but only when
 * DownloaderHub allows automatic refresh. Two other actions carry a package name in the intent
 * data. For these, the receiver notifies the global listener and finds the first successful
 * download whose file matches that package. It then refreshes its notification and, one second
 * later, cleans a redirected save path on the shared pool.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 外部广播接收
 *
 */
public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = DownloadReceiver.class.getSimpleName();
    /**
     * Bound to the main looper, so the one-second cleanup delay is scheduled there even though it
     * is posted from a pool thread; the cleanup itself is handed back to the pool.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{53201, 176, 191, 181, 163, 190, 184, 181, 255, 184, 191, 165, 180, 191, 165, 255, 176, 178, 165, 184, 190, 191, 255, 156, 148, 149, 152, 144, 142, 156, 158, 132, 159, 133, 148, 149}))) {
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logVerbose(TAG, decrypt_string.decrypt(new int[]{26616, 170, 157, 155, 157, 145, 142, 157, 156, 216, 154, 138, 151, 153, 156, 155, 153, 139, 140, 216, 145, 150, 140, 157, 150, 140, 216, 158, 151, 138, 216, 153, 150, 156, 138, 151, 145, 156, 214, 145, 150, 140, 157, 150, 140, 214, 153, 155, 140, 145, 151, 150, 214, 181, 189, 188, 177, 185, 167, 181, 183, 173, 182, 172, 189, 188}));
            }
            // The service is not started here; startHandlerServiceDelayed decides whether and
            // when.
            startHandlerServiceDelayed(context, action);
        } else if (action.equals(decrypt_string.decrypt(new int[]{35920, 49, 62, 52, 34, 63, 57, 52, 126, 57, 62, 36, 53, 62, 36, 126, 49, 51, 36, 57, 63, 62, 126, 0, 17, 19, 27, 17, 23, 21, 15, 17, 20, 20, 21, 20})) || action.equals(decrypt_string.decrypt(new int[]{42105, 24, 23, 29, 11, 22, 16, 29, 87, 16, 23, 13, 28, 23, 13, 87, 24, 26, 13, 16, 22, 23, 87, 41, 56, 58, 50, 56, 62, 60, 38, 43, 60, 41, 53, 56, 58, 60, 61}))) {
            // The package actions query stored downloads, so that work moves to the shared pool
            // and onReceive returns at once.
            DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    Uri data = intent.getData();
                    // Without data there is no package name to match, so nothing is done.
                    if (data == null) return;
                    // For a package URI the scheme-specific part is the package name.
                    String packageName = data.getSchemeSpecificPart();
                    AppDownloadListener downloadConfig = AppDownloadManager.getInstance().getDownloadConfig();
                    if (downloadConfig != null) {
                        // The global listener hears about the package before any stored download
                        // is checked.
                        downloadConfig.onAppInstalled(context, packageName);
                    }
                    // Only successful downloads with this mime type are candidates; a null list
                    // ends the task.
                    List<DownloadInfo> downloadInfos = Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{46923, 42, 59, 59, 39, 34, 40, 42, 63, 34, 36, 37, 100, 61, 37, 47, 101, 42, 37, 47, 57, 36, 34, 47, 101, 59, 42, 40, 32, 42, 44, 46, 102, 42, 57, 40, 35, 34, 61, 46}));
                    if (downloadInfos == null) return;
                    for (DownloadInfo info : downloadInfos) {
                        if (info == null) continue;
                        // The first download matching the package is handled and the break below
                        // ends the loop, so any later matches are ignored.
                        if (AppInstallHelper.isSamePackage(info, packageName)) {
                            DownloadInfoProvider eventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
                            // Event 9 is sent only when a provider exists for this download and
                            // DownloadUtils.shouldNotifyInstall accepts its name.
                            if (null != eventListener && DownloadUtils.shouldNotifyInstall(eventListener.getName())) {
                                eventListener.onNotificationEvent(9, info, packageName, decrypt_string.decrypt(new int[]{45362}));
                            }
                            DownloadNotification cachedNotification = DownloadNotificationManager.getInstance().getCachedNotification(info.getId());
                            if(cachedNotification != null)
                            {
                                cachedNotification.refreshNotification(null, false);
                            }
                            // The setting defaults to 0; only a value of exactly 1 forwards the
                            // download to ActivityTracker.
                            int clearWhenInstallFinished = SettingsManager.forDownloadId(info.getId()).getInt(decrypt_string.decrypt(new int[]{31011, 74, 77, 80, 87, 66, 79, 79, 124, 82, 86, 70, 86, 70, 124, 70, 77, 66, 65, 79, 70}), 0);
                            boolean isInstallNotify = clearWhenInstallFinished == 1;
                            if (isInstallNotify)
                                ActivityTracker.getInstance().onDownloadEvent(info, packageName);

                            //延迟一秒后在后台线程清理重定向的保存路径
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Cleanup only touches downloads whose save path was
                                                // redirected, and any error is printed rather than
                                                // thrown.
                                                if (info.isSavePathRedirected())
                                                {
                                                    DownloadUtils.cleanUpSavePath(info);
                                                }
                                            } catch (Throwable t) {
                                                t.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }, 1000L);
                            break;
                        }
                    }
                }
            });
        }
    }

    //延迟启动 DownloadHandlerService 处理该广播
    private void startHandlerServiceDelayed(final Context context, final String action)
    {
        // When auto refresh is off the broadcast is dropped.
        if (!DownloaderHub.needAutoRefreshUnSuccessTask()) return;
        // The service starts 2000 ms after the broadcast, with the action copied onto the service
        // intent.
        DownloaderHub.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(context, DownloadHandlerService.class);
                    intent.setAction(action);
                    // startService can throw, for example when the app is in the background on
                    // newer Android versions; the error is only printed.
                    context.startService(intent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, 2000L, TimeUnit.MILLISECONDS);
    }
}
