/*
 * Handles intents sent to a started service: onCreate registers the service as the downloader's
 * app context, and each onStartCommand runs handleIntent once, then stops the service and returns
 * START_NOT_STICKY so the system does not restart it. handleIntent reads a download id from the
 * intent, may first remove that download's notification, then loads the DownloadInfo and
 * dispatches on the action string. The actions delete the task, act on its status, hide its
 * notification or restart failed tasks. handleDownloadStatus is the shared static path that maps
 * the current status to restart, resume, pause or post-completion work. It reports each step both
 * to the global AppDownloadListener and to the per-download DownloadInfoProvider, either of which
 * may be null.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 广播通知服务
 *
 */
public class DownloadHandlerService extends Service {
    private static final String TAG = DownloadHandlerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service as the app context before any intent is handled, because later
        // code such as handleDownloadedApk, showDeleteFailureToast and the restart task reads it
        // back through DownloaderHub.getAppContext instead of holding the service.
        DownloaderHub.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{9467, 148, 149, 168, 143, 154, 137, 143, 184, 148, 150, 150, 154, 149, 159}));
        }
        // The intent is handled synchronously on the main thread; only the restart-all branch and
        // handleDownloadedApk move work onto the shared thread pool.
        handleIntent(intent);
        // The service stops right after handling, so it lives for a single command; tasks already
        // handed to the shared pool keep running after it stops.
        stopSelf();
        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    /**
     * Returns false for a null intent, an empty action, an unknown download id or an unmatched
     * action, and also after most handled actions; only the restart-all branch returns true.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // The download id defaults to 0 when the extra is absent.
        int downloadId = intent.getIntExtra(decrypt_string.decrypt(new int[]{33434, 255, 226, 238, 232, 251, 197, 249, 246, 243, 249, 241, 197, 254, 245, 237, 244, 246, 245, 251, 254, 197, 243, 254, 233}), 0);
        intent.getIntExtra(decrypt_string.decrypt(new int[]{64294, 67, 94, 82, 84, 71, 121, 69, 74, 79, 69, 77, 121, 66, 73, 81, 72, 74, 73, 71, 66, 121, 82, 95, 86, 67}), 0);

        // Both the global listener and the per-download provider may be null, and every use below
        // checks for null before calling them.
        AppDownloadListener downloadConfig = AppDownloadManager.getInstance().getDownloadConfig();
        DownloadInfoProvider downloadWaitInitedEventListener = Downloader.getInstance(this).getDownloadNotificationEventListener(downloadId);
        // Notification clearing runs before the DownloadInfo lookup, so it still happens when the
        // Downloader has no record for this id.
        boolean shouldClearNotification = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{47789, 200, 213, 217, 223, 204, 242, 203, 223, 194, 192, 242, 195, 194, 217, 196, 203, 196, 206, 204, 217, 196, 194, 195}), false);
        if (shouldClearNotification) {
            SettingsManager settingsManager = SettingsManager.forDownloadId(downloadId);
            int clearNotification = settingsManager.getInt(decrypt_string.decrypt(new int[]{12532, 154, 155, 128, 157, 146, 157, 151, 149, 128, 157, 155, 154, 171, 155, 132, 128, 171, 198}));
            // The notification is removed only when the per-download setting equals exactly 1; any
            // other value keeps it.
            if (clearNotification == 1) {
                DownloadNotificationManager.getInstance().removeNotification(downloadId);
            }
        }
        DownloadInfo downloadInfo = Downloader.getInstance(this).getDownloadInfo(downloadId);
        // Every action below needs the DownloadInfo, so without one the method stops here.
        if (downloadInfo == null) {
            return false;
        }
        // First action: delete, which a DownloadSettingProvider may take over before the delete
        // screen opens.
        if (action.equals(decrypt_string.decrypt(new int[]{39218, 83, 92, 86, 64, 93, 91, 86, 28, 65, 65, 28, 91, 92, 70, 87, 92, 70, 28, 83, 81, 70, 91, 93, 92, 28, 118, 125, 101, 124, 126, 125, 115, 118, 109, 113, 126, 123, 113, 121, 109, 113, 125, 124, 102, 119, 124, 102}))) {
            deleteDownloadTask(downloadInfo, downloadConfig, downloadWaitInitedEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{29987, 66, 77, 71, 81, 76, 74, 71, 13, 80, 80, 13, 74, 77, 87, 70, 77, 87, 13, 66, 64, 87, 74, 76, 77, 13, 103, 108, 116, 109, 111, 108, 98, 103, 124, 108, 115, 102, 109}))) {
            // Second action: act on the download's current status through handleDownloadStatus.
            handleDownloadStatus(this, downloadInfo, downloadConfig, downloadWaitInitedEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{7314, 243, 252, 246, 224, 253, 251, 246, 188, 225, 225, 188, 251, 252, 230, 247, 252, 230, 188, 243, 241, 230, 251, 253, 252, 188, 214, 221, 197, 220, 222, 221, 211, 214, 205, 209, 222, 219, 209, 217, 205, 208, 198, 220}))) {
            // Third action: the same status handling, but skipped entirely while the status is 0,
            // and followed by notification tidy-up.
            if (downloadInfo.getStatus() == 0) {
                return false;
            }
            handleDownloadStatus(this, downloadInfo, downloadConfig, downloadWaitInitedEventListener);
            // Tidy-up applies only to a finished download whose first setting read here is 0, the
            // default used when it is unset.
            if (downloadInfo.isDownloadOverStatus() && SettingsManager.forDownloadId(downloadId).getInt(decrypt_string.decrypt(new int[]{57033, 167, 166, 150, 161, 160, 173, 172, 150, 167, 166, 189, 160, 175, 160, 170, 168, 189, 160, 166, 167}), 0) == 0) {
                // The notification is kept when the second setting is at least 2 and the status is
                // -1; for example setting 2 with status -1 keeps it, while setting 1 with status
                // -1 removes it.
                boolean reserve = (SettingsManager.forDownloadId(downloadId).getInt(decrypt_string.decrypt(new int[]{30444, 137, 130, 141, 142, 128, 137, 179, 130, 131, 152, 133, 138, 133, 143, 141, 152, 133, 131, 130, 179, 153, 133})) >= 2 && downloadInfo.getStatus() == -1);
                if (!reserve) {
                    DownloadNotificationManager.getInstance().hideDownloadNotification(downloadId);
                    DownloadNotificationManager.getInstance().removeNotification(downloadId);
                }
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{7086, 207, 192, 202, 220, 193, 199, 202, 128, 221, 221, 128, 199, 192, 218, 203, 192, 218, 128, 207, 205, 218, 199, 193, 192, 128, 234, 225, 249, 224, 226, 225, 239, 234, 241, 234, 235, 226, 235, 250, 235}))) {
            // Fourth action: always opens the delete screen, with no interceptor check, unlike
            // deleteDownloadTask.
            launchDeleteActivity(downloadInfo, downloadConfig, downloadWaitInitedEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{28575, 254, 241, 251, 237, 240, 246, 251, 177, 236, 236, 177, 246, 241, 235, 250, 241, 235, 177, 254, 252, 235, 246, 240, 241, 177, 219, 208, 200, 209, 211, 208, 222, 219, 192, 215, 214, 219, 218}))) {
            // Fifth action: only hides the notification and leaves the download itself untouched.
            DownloadNotificationManager.getInstance().hideDownloadNotification(downloadId);
        } else if (action.equals(decrypt_string.decrypt(new int[]{10100, 21, 26, 16, 6, 27, 29, 16, 90, 29, 26, 0, 17, 26, 0, 90, 21, 23, 0, 29, 27, 26, 90, 57, 49, 48, 61, 53, 43, 57, 59, 33, 58, 32, 49, 48}))) {
            // Sixth action: the restart runs on the shared pool and uses the hub's app context,
            // since this service may already have stopped when the task runs.
            DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> statusList = new ArrayList<String>();
                        statusList.add(decrypt_string.decrypt(new int[]{28810, 235, 250, 250, 230, 227, 233, 235, 254, 227, 229, 228, 165, 252, 228, 238, 164, 235, 228, 238, 248, 229, 227, 238, 164, 250, 235, 233, 225, 235, 237, 239, 167, 235, 248, 233, 226, 227, 252, 239}));
                        statusList.add(decrypt_string.decrypt(new int[]{16836, 169, 173, 169, 161, 155, 176, 189, 180, 161, 155, 180, 168, 163}));
                        // The two strings are passed as the list argument of
                        // restartAllFailedDownloadTasks.
                        Downloader.getInstance(DownloaderHub.getAppContext()).restartAllFailedDownloadTasks(statusList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Cancels a pending wait-for-Wi-Fi reservation only when Wi-Fi is already connected and the
     * model has such a reservation; otherwise the model is left unchanged.
     */
    private static void stopReserveOnWifi(Context context, DownloadInfo model) {
        if (DownloadUtils.isWifiConnected(context.getApplicationContext())) {
            if (model.isPauseReserveOnWifi()) {
                model.stopPauseReserveOnWifi();
            }
        }
    }

    //下载完成后，向监听者回报安装包的包名
    private static void handleDownloadedApk(final Context context, final AppDownloadListener downloadConfig, final DownloadInfo downloadInfo) {
        // Reports the installable package name of a finished download; a null info ends the call
        // at once.
        if (downloadInfo == null) {
            return;
        }
        Downloader downloader = Downloader.getInstance(context);
        final DownloadInfoProvider downloadNotificationEventListener = downloader.getDownloadNotificationEventListener(downloadInfo.getId());
        // With neither the global listener nor the per-download provider present there is nobody
        // to report to, so no file is touched.
        if (downloadConfig == null && downloadNotificationEventListener == null) {
            return;
        }

        // The file check and package parsing run on the shared pool, off the caller's thread.
        DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The downloaded file is the save path joined with the file name; if it does
                    // not exist nothing is reported.
                    final File savedPkg = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                    if (!savedPkg.exists()) {
                        return;
                    }
                    try {
                        Context appContext = DownloaderHub.getAppContext();
                        // Fallback package name, kept when there is no app context or no package
                        // info can be read from the file.
                        String packageName = decrypt_string.decrypt(new int[]{4623});
                        if (appContext != null) {
                            PackageInfo packageInfo = AppInstallHelper.getPackageInfoForFile(downloadInfo, savedPkg);
                            if (packageInfo != null) {
                                packageName = packageInfo.packageName;
                            }
                        }
                        if (downloadConfig != null) {
                            // The global listener gets event 3 with status -3, the resolved
                            // package name and the download time.
                            downloadConfig.handleDownloadEvent(downloadInfo.getId(), 3, packageName, -3, downloadInfo.getDownloadTime());
                        }
                        if (null != downloadNotificationEventListener) {
                            // The provider gets the same event 3, with the fallback string as its
                            // last argument.
                            downloadNotificationEventListener.onNotificationEvent(3, downloadInfo, packageName, decrypt_string.decrypt(new int[]{4623}));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets the DownloadSettingProvider registered for this id handle the delete first; a false
     * result, a missing provider or a thrown error all fall through to the default delete screen.
     */
    private void deleteDownloadTask(final DownloadInfo downloadInfo, final AppDownloadListener downloadConfig, final DownloadInfoProvider downloadWaitInitedEventListener) {
        int downloadId = downloadInfo.getId();
        boolean handleDelete = false;
        DownloadSettingProvider downloadUnkonwSitedownloadEventListener = DownloadDispatcher.getInstance().getDownloadSettingProvider(downloadId);
        if (downloadUnkonwSitedownloadEventListener != null) {
            try {
                handleDelete = downloadUnkonwSitedownloadEventListener.interceptDelete(downloadInfo);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        if (!handleDelete) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
            // context, which has no task of its own.
            Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{45580, 105, 116, 120, 126, 109, 83, 111, 96, 101, 111, 103, 83, 104, 99, 123, 98, 96, 99, 109, 104, 83, 101, 104, 127}), downloadId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            DownloadNotificationManager.getInstance().hideDownloadNotification(downloadId);
            // The download time is refreshed before it is read for the event below, so event 7
            // carries the new time.
            downloadInfo.updateDownloadTime();
            if (downloadConfig != null) {
                downloadConfig.handleDownloadEvent(downloadId, 7, decrypt_string.decrypt(new int[]{59458}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
            }
            if (null != downloadWaitInitedEventListener) {
                downloadWaitInitedEventListener.onNotificationEvent(7, downloadInfo, decrypt_string.decrypt(new int[]{58244}), decrypt_string.decrypt(new int[]{58244}));
            }
        }
    }

    /**
     * Same steps as the default path of deleteDownloadTask, without giving a provider the chance
     * to intercept.
     */
    private void launchDeleteActivity(final DownloadInfo downloadInfo, final AppDownloadListener downloadConfig, final DownloadInfoProvider downloadWaitInitedEventListener) {
        int downloadId = downloadInfo.getId();
        Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{31454, 187, 166, 170, 172, 191, 129, 189, 178, 183, 189, 181, 129, 186, 177, 169, 176, 178, 177, 191, 186, 129, 183, 186, 173}), downloadId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        DownloadNotificationManager.getInstance().hideDownloadNotification(downloadId);
        downloadInfo.updateDownloadTime();
        if (downloadConfig != null) {
            downloadConfig.handleDownloadEvent(downloadId, 7, decrypt_string.decrypt(new int[]{41228}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
        }
        if (null != downloadWaitInitedEventListener) {
            downloadWaitInitedEventListener.onNotificationEvent(7, downloadInfo, decrypt_string.decrypt(new int[]{20437}), decrypt_string.decrypt(new int[]{20437}));
        }
    }


    /**
     * When the flag is true, a provider for this id may take over via interceptInstall; otherwise
     * AppInstallHelper.installDownload is called and a short toast is shown when it returns 0.
     */
    private static void showDeleteFailureToast(Context context, int downloadId, boolean canRetryDeleteAfterInstalled) {
        boolean handleDialog = false;
        if (canRetryDeleteAfterInstalled) {
            DownloadSettingProvider downloadListenerUseSite = DownloadDispatcher.getInstance().getDownloadSettingProvider(downloadId);
            if (downloadListenerUseSite != null) {
                try {
                    DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
                    if (downloadInfo != null) {
                        // A throwing provider or an unknown download id leaves handleDialog false,
                        // so the install still goes ahead.
                        handleDialog = downloadListenerUseSite.interceptInstall(downloadInfo);
                    }
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        if (handleDialog) return;
        // Only a result of 0 shows the toast; any other result returns silently.
        int installOpt = AppInstallHelper.installDownload(context, downloadId, true);
        if (installOpt == 0) {
            Toast.makeText(context, decrypt_string.decrypt(new int[]{31504, 95, 96, 117, 126, 48, 86, 113, 121, 124, 49}), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Static and public, so it takes the caller's context; the optional open interception runs
     * first, then the switch on status.
     */
    public static void handleDownloadStatus(Context context, DownloadInfo downloadInfo, AppDownloadListener downloadConfig, DownloadInfoProvider downloadWaitInitedEventListener) {
        int downloadId = downloadInfo.getId();
        DownloadSettingProvider downloadUnkonwSitedownloadEventListener = DownloadDispatcher.getInstance().getDownloadSettingProvider(downloadId);
        String mimeType = downloadInfo.getMimeType();
        // The constant sits on the left of equals, so a null mime type fails the comparison
        // instead of throwing.
        if (decrypt_string.decrypt(new int[]{50458, 123, 106, 106, 118, 115, 121, 123, 110, 115, 117, 116, 53, 108, 116, 126, 52, 123, 116, 126, 104, 117, 115, 126, 52, 106, 123, 121, 113, 123, 125, 127, 55, 123, 104, 121, 114, 115, 108, 127}).equals(mimeType)) {
            if (downloadUnkonwSitedownloadEventListener != null && AppInstallHelper.isAppInstalledCurrent(context, downloadInfo)) {
                boolean handle = downloadUnkonwSitedownloadEventListener.interceptOpen(downloadInfo);
                // When the provider reports it handled the open, no status handling below runs.
                if (handle) return;
            }
        }
        switch (downloadInfo.getStatus()) {
            // Statuses -4 and -1 restart the download; if the setting read here is 2 or more, the
            // only-Wi-Fi flag is cleared first, so the restarted download is not limited to Wi-Fi.
            case -4:
            case -1:
                SettingsManager settingsImplWhenDownloadRestart = SettingsManager.forDownloadId(downloadId);
                if (settingsImplWhenDownloadRestart.getInt(decrypt_string.decrypt(new int[]{57851, 158, 149, 154, 153, 151, 158, 164, 149, 148, 143, 146, 157, 146, 152, 154, 143, 146, 148, 149, 164, 142, 146})) >= 2) {
                    if (downloadInfo.isOnlyWifi()) {
                        downloadInfo.setOnlyWifi(false);
                    }
                }
                Downloader.getInstance(context).restart(downloadId);
                break;
            // Status -2 resumes when the dispatcher allows it, otherwise a new download request is
            // started; either way event 6 follows.
            case -2:
                if (DownloadDispatcher.getInstance().canResume(downloadId)) {
                    Downloader.getInstance(context).resume(downloadId);
                } else {
                    AppInstallHelper.startDownloadRequest(downloadInfo, true, false);
                }
                if (downloadConfig != null) {
                    // The status passed here is read after the resume or request call, not before
                    // it.
                    downloadConfig.handleDownloadEvent(downloadId, 6, decrypt_string.decrypt(new int[]{27858}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (downloadWaitInitedEventListener != null) {
                    downloadWaitInitedEventListener.onNotificationEvent(6, downloadInfo, decrypt_string.decrypt(new int[]{30445}), decrypt_string.decrypt(new int[]{30445}));
                }
                break;
            // Statuses 1 through 5 pause the download, drop a pending Wi-Fi reservation and report
            // event 5.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            {
                Downloader.getInstance(context).pause(downloadId);
                stopReserveOnWifi(context, downloadInfo);
                if (downloadConfig != null) {
                    downloadConfig.handleDownloadEvent(downloadId, 5, decrypt_string.decrypt(new int[]{23238}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (downloadWaitInitedEventListener != null) {
                    downloadWaitInitedEventListener.onNotificationEvent(5, downloadInfo, decrypt_string.decrypt(new int[]{30445}), decrypt_string.decrypt(new int[]{30445}));
                }
                break;
            }
            case -3: {
                // Uses the hub's app context, not the context passed to this method.
                showDeleteFailureToast(DownloaderHub.getAppContext(), downloadId, true);
                handleDownloadedApk(context, downloadConfig, downloadInfo);
                // Reads the setting with a default of 1, so noListener is true only when it is
                // explicitly set to 0.
                boolean noListener = SettingsManager.forDownloadId(downloadId).getInt(decrypt_string.decrypt(new int[]{9968, 158, 159, 132, 153, 150, 153, 147, 145, 132, 153, 159, 158, 175, 147, 156, 153, 147, 155, 175, 153, 158, 131, 132, 145, 156, 156, 175, 145, 133, 132, 159, 175, 147, 145, 158, 147, 149, 156}), 1) == 0;
                DownloadNotification cache = null;
                // The notification is hidden unless a cached notification was found, reset and
                // redrawn for status -3 instead.
                boolean needRemoveNotify = true;
                if(noListener)
                {
                    cache = DownloadNotificationManager.getInstance().getCachedNotification(downloadId);
                    if(cache != null)
                    {
                        cache.reset();
                        cache.updateNotification(-3, null, false, true);
                        needRemoveNotify = false;
                    }
                }
                if(needRemoveNotify)
                {
                    DownloadNotificationManager.getInstance().hideDownloadNotification(downloadId);
                }
                break;
            }
            // Any other status, including 0, does nothing.
            default:
                break;
        }
    }
}
