/*
 * Runs a process-wide download service. A lazily created singleton holds host callbacks, and a
 * one-time setup gives the downloader hub the application context, registers broadcast receivers
 * and, on Lollipop or later, sends retry requests to a JobScheduler-backed service. startDownload
 * turns a request builder into a configured DownloadTask. It fills in missing file name, title,
 * directory and headers, derives a storage id from the task key and directory, then starts the
 * task at once or after a notification dialog closes. Static flags guarded by the receiver
 * object's monitor track receiver registration, and a scheduled task unregisters and re-registers
 * the receivers. Lookup helpers search several standard directories for an existing download
 * record.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.callback.DownloadCallback;
import com.ss.android.socialbase.appdownloader.callback.DownloadStatusCallback;
import com.ss.android.socialbase.appdownloader.callback.WifiStateCallback;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadDialogFactory;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.appdownloader.depend.NotificationListenerBase;
import com.ss.android.socialbase.appdownloader.depend.PackageJsonUtils;
import com.ss.android.socialbase.appdownloader.depend.RewardCallback;
import com.ss.android.socialbase.appdownloader.depend.renderListener;
import com.ss.android.socialbase.appdownloader.device.DeviceInfo;
import com.ss.android.socialbase.appdownloader.listener.DownloadCompleteListener;
import com.ss.android.socialbase.appdownloader.notification.IconUrlCache;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.appdownloader.notification.NotificationListener;
import com.ss.android.socialbase.appdownloader.reserve.ReserveWifiDownloadManager;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.depend.DownloadCallbackDepend;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.RecoveryHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.RetryScheduler;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * AppDownloadManager — operations manager for the app downloader.
 * <p>
 * Singleton for the download module. Provides init, download
 * control, config access, callbacks and receiver re-registration.
 */
public class AppDownloadManager {

    private static final String logTag = "";

    /**
     * Guards setupDownloader so its wiring runs once per process. It is set only after receivers,
     * or their delayed registration, and the retry hook have been set up.
     */
    private static boolean initialized;
    /**
     * True once both filters in registerReceivers are registered. Only unregisterReceivers clears
     * it, and it is written only while holding the downloadReceiver monitor.
     */
    private static boolean receiverRegistered;
    /**
     * Tracks the extra filter added by registerDelayedReceivers. unregisterReceivers clears it
     * together with receiverRegistered because a single unregisterReceiver call removes every
     * filter registered for that receiver.
     */
    private static boolean secondReceiverRegistered;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AppDownloadManager instance;

    private AppDownloadManager() {
    }

    private AppDownloadDialogFactory eventCallback;

    private DownloadCompleteListener downloadListener;
    private AppDownloadListener downloadConfig;
    private DownloadStatusCallback downloadCallback;
    private PackageJsonUtils taskConfig;
    private renderListener taskRequest;

    private RewardCallback retryCallback;
    /**
     * Handle of the pending unregister-and-register task. scheduleRetry cancels it before
     * scheduling a new one, so this path keeps at most one pending run.
     */
    private Future scheduledRetry;

    private DownloadEventHandler downloadEventHandler;

    /**
     * Holds the last non-empty path given to setSavePathOverride.
     */
    private String savePathOverride;

    private String savePath;

    private RecoveryHandler recoveryHandler;
    /**
     * One receiver instance serves every registration. It is also the lock that keeps the static
     * registration flags consistent.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver();
    private boolean inProgress = false;
    /**
     * Reloaded from settings on each scheduleRetry call, with 60 seconds as the default, and may
     * then be replaced by an explicit delay.
     */
    private int retryIntervalSeconds;
    /**
     * When true at first setup, registerReceivers runs five seconds later on the hub's scheduler
     * instead of immediately. It must be set before the first init to have any effect.
     */
    private boolean delayStartEnabled = false;
    /**
     * Told onSuccess after the extra filter registers, and onFailure when receivers are removed
     * while that filter was registered.
     */
    private WifiStateCallback wifiStateCallback;

    public AppDownloadDialogFactory getEventCallback() {
        return this.eventCallback;
    }

    public AppDownloadListener getDownloadConfig() {
        return this.downloadConfig;
    }

    public DownloadStatusCallback getDownloadCallback() {
        return this.downloadCallback;
    }

    public void setSavePathOverride(String path) {
        // A null or empty path is ignored, so an earlier override survives.
        if (!TextUtils.isEmpty(path)) {
            this.savePathOverride = path;
        }
    }

    public String getSavePathOverride() {
        return this.savePathOverride;
    }

    public renderListener getTaskRequest() {
        return this.taskRequest;
    }

    /** The host's content-URI provider for install intents (read back through getTaskRequest). */
    public void setDownloadHelper(renderListener taskRequest) {
        this.taskRequest = taskRequest;
    }

    public boolean isDownloadEnabled() {
        // The global setting defaults to 1 when absent, so downloads count as enabled unless the
        // setting holds some other value.
        return SettingsManager.getGlobalSettings().optInt(decrypt_string.decrypt(new int[]{})
                , 1) == 1;
    }

    public RewardCallback getRetryCallback() {
        return this.retryCallback;
    }

    public void setRetryCallback(RewardCallback cb) {
        this.retryCallback = cb;
    }

    public File getDefaultSaveDir() {
        // Uses the hub's application context, which exists only after setupDownloader has run with
        // a non-null context.
        return Downloader.getInstance(DownloaderHub.getAppContext()).getGlobalSaveDir();
    }

    public String getSavePath() {
        return this.savePath;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads from both creating an instance.
     */
    public static AppDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void init(Context context, String taskConfig, AppDownloadDialogFactory eventCallback, AppDownloadListener downloadConfig, DownloadStatusCallback downloadCallback) {
        // Only non-null arguments replace stored callbacks, so a later init call that passes nulls
        // keeps the earlier callbacks.
        if (eventCallback != null) {
            this.eventCallback = eventCallback;
        }
        if (downloadConfig != null) {
            this.downloadConfig = downloadConfig;
        }
        if (downloadCallback != null) {
            this.downloadCallback = downloadCallback;
        }
        setupDownloader(context);
    }

    private void setupDownloader(Context context) {
        // A null context returns before initialized is set, so a later call with a real context
        // can still complete setup.
        if (context == null) return;
        if (!initialized) {
            Constants.init(decrypt_string.decrypt(new int[]{}));
            // The app context must be set before registerReceivers, because registration goes
            // through DownloaderHub.getAppContext().
            DownloaderHub.setAppContext(context);
            DownloaderHub.setDownloadCallbackHandler(new ReserveWifiDownloadManager());
            // In the delayed path, initialized becomes true about five seconds before the
            // receivers are actually registered.
            if (this.delayStartEnabled) {
                DownloaderHub.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerReceivers();
                    }
                }, 5, TimeUnit.SECONDS);
            } else {
                registerReceivers();
            }
            setupJobSchedulerRetry();
            initialized = true;
        }
    }

    public void setDefaultSavePath(String savePath) {
        Downloader.getInstance(DownloaderHub.getAppContext()).setDefaultSavePath(savePath);
    }

    private void registerReceivers() {
        // The early return makes repeated calls harmless. Clearing the flag through
        // unregisterReceivers is the only way to register again.
        synchronized (this.downloadReceiver) {
            // Already registered: nothing to do and nothing to log.
            if (receiverRegistered) {
                return;
            }
            IntentFilter filter;
            try {
                // The data-scheme action gets its own filter because on Android a filter that
                // names a scheme matches only intents carrying data of that scheme, which would
                // exclude the plain actions in the first filter.
                filter = new IntentFilter();
                filter.addAction(decrypt_string.decrypt(new int[]{}));
                filter.addAction(decrypt_string.decrypt(new int[]{}));
                IntentFilter filter2 = new IntentFilter();
                filter2.addAction(decrypt_string.decrypt(new int[]{}));
                filter2.addDataScheme(decrypt_string.decrypt(new int[]{}));
                DownloaderHub.getAppContext().registerReceiver(this.downloadReceiver, filter);
                DownloaderHub.getAppContext().registerReceiver(this.downloadReceiver, filter2);
                // Set only after both registerReceiver calls return. If either call throws, the
                // flag stays false and the exception is only printed.
                receiverRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logged outside the lock, so it shows the flag as it stands after this attempt.
        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + receiverRegistered);
    }

    /**
     * Registers the additional receiver once and schedules a re-registration.
     */
    public void registerDelayedReceivers() {
        // This setting defaults to 1. Zero or a negative value turns off both the extra filter and
        // the periodic re-registration.
        if (SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{}), 1) <= 0) {
            DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}));
            return;
        }
        synchronized (this.downloadReceiver) {
            if (!secondReceiverRegistered) {
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(decrypt_string.decrypt(new int[]{}));
                    filter.addAction(decrypt_string.decrypt(new int[]{}));
                    filter.addDataScheme(decrypt_string.decrypt(new int[]{}));
                    DownloaderHub.getAppContext().registerReceiver(this.downloadReceiver, filter);
                    secondReceiverRegistered = true;
                    if (this.wifiStateCallback != null) {
                        this.wifiStateCallback.onSuccess();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // The finally block schedules re-registration whether registration succeeded
                    // or threw. The else branch does the same, so every call past the settings
                    // gate schedules one.
                    scheduleRetry(0);
                }
                DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + receiverRegistered);
            } else {
                scheduleRetry(0);
            }
        }
    }

    private void scheduleRetry(int delaySeconds) {
        // The interval comes from settings, defaulting to 60. A non-positive setting disables
        // scheduling even when an explicit delay is given. Example: setting 60 with delay 0 gives
        // 60 seconds, delay 15 gives 15 seconds, and setting 0 schedules nothing.
        retryIntervalSeconds = SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{}), 60);
        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + retryIntervalSeconds);
        if (retryIntervalSeconds <= 0) return;
        if (delaySeconds > 0) {
            retryIntervalSeconds = delaySeconds;
        }
        if (this.scheduledRetry != null) {
            try {
                // The previous pending run is cancelled with interruption allowed so it does not
                // fire alongside the new one.
                this.scheduledRetry.cancel(true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        this.scheduledRetry = DownloaderHub.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadLogger.logDebug(logTag, decrypt_string
                        .decrypt(new int[]{}));
                // Unregistering first clears receiverRegistered; without that, registerReceivers
                // would return early. Only the two basic filters come back here, and the extra
                // filter waits for the next registerDelayedReceivers call. Each run is one-shot,
                // so a further cycle needs another scheduleRetry.
                unregisterReceivers();
                registerReceivers();
            }
        }, retryIntervalSeconds, TimeUnit.SECONDS);
    }

    public void unregisterReceivers() {
        synchronized (this.downloadReceiver) {
            try {
                // unregisterReceiver is attempted only when the basic filters were registered. The
                // flags below are cleared regardless, even if unregistering throws.
                if (receiverRegistered) {
                    DownloaderHub.getAppContext().unregisterReceiver(this.downloadReceiver);
                    if (secondReceiverRegistered && this.wifiStateCallback != null) {
                        this.wifiStateCallback.onFailure();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
            secondReceiverRegistered = false;
        }
        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}));
    }

    private void setupJobSchedulerRetry() {
        // JobScheduler exists only from Lollipop, API 21. Below that, no callback is installed on
        // RetryScheduler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RetryScheduler.setCallback(new RetryScheduler.DownloadCallback() {
                @Override
                public void onRetryScheduled(DownloadInfo info, long delayMillis, boolean immediate, int trigger) {
                    // Passes RetryScheduler's delay, immediacy and trigger straight to the job
                    // service.
                    RetryJobSchedulerService.scheduleRetry(info, delayMillis, immediate, trigger);
                }
            });
        }
    }

    public static boolean checkDownloadState(Context context, int downloadId) {
        // Calls AppInstallHelper.installDownload with the flag true. A result code of 1 maps to
        // true and every other code to false.
        return AppInstallHelper.installDownload(context, downloadId, true) == 1;
    }

    public void controlTask(Context context, int downloadId, int action) {
        // Action codes: -2 resumes, -3 goes to the install helper, -1 and -4 restart, 1 to 5, 7
        // and 8 pause, and 6 or any unlisted code does nothing. The break in both try and catch
        // stops fall-through into the next case, and exceptions are printed, not rethrown.
        switch (action) {
            case -2:
                try {
                    Downloader.getInstance(context).resume(downloadId);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case -3:
                try {
                    AppInstallHelper.installDownload(context, downloadId, true);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case -1:
            case -4:
                try {
                    Downloader.getInstance(context).restart(downloadId);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                try {
                    Downloader.getInstance(context).pause(downloadId);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 6:
                break;
        }
    }

    public int startDownload(DownloadRequestBuilder request) {
        // Returns the computed download id, or 0 when input is rejected or anything thrown is
        // caught below. Callers should treat 0 as failure.
        if (request == null || request.getContext() == null) return 0;
        try {
            // Copies the request headers, dropping incomplete pairs and adding the device header
            // when it is missing.
            List<KeyValuePair> extraHeaders = buildBackUpUrls(request.getHeaders());

            String url = request.getUrl();
            if (TextUtils.isEmpty(url)) return 0;

            // This state value is later passed to applyDownloadOptions as the code set on the
            // download info. A value of 0 also makes requireInstall true, which feeds file-name
            // derivation and the save-path-redirected mark.
            int retryCount = request.getState();
            boolean requireInstall = (retryCount == 0);

            String filename = request.getFileName();
            String title = request.getTitle();

            if (TextUtils.isEmpty(filename)) {
                filename = AppInstallHelper.getFileName(url, title, request.getMimeType(), requireInstall);
            }

            // Keeps the last 255 characters so the extension at the end survives. Example: a
            // 300-character name becomes substring(45), characters 45 to 299.
            if (filename.length() > 255) {
                filename = filename.substring(filename.length() - 255);
            }

            if (TextUtils.isEmpty(title)) {
                title = filename;
            }

            String mimeType = request.getMimeType();
            // A name with this suffix gets a fixed mime type unless the request's mime type passes
            // isNamedChannel.
            if (filename.endsWith(decrypt_string.decrypt(new int[]{}))
                    && !AppInstallHelper.isNamedChannel(request.getMimeType())) {
                mimeType = decrypt_string.decrypt(new int[]{});
            }

            String directoryOverride = request.getSavePath();
            if (TextUtils.isEmpty(request.getSavePath())) {
                directoryOverride = AppInstallHelper.getDefaultSavePath();
            }
            // Both a directory and a file name are required. The directory falls back to the
            // helper's default only when the request gives none.
            if (TextUtils.isEmpty(directoryOverride) || TextUtils.isEmpty(filename)) return 0;

            String resolvedTaskKey = request.getTaskKey();
            if (TextUtils.isEmpty(resolvedTaskKey)) {
                resolvedTaskKey = url;
            }
            // The id depends on both the key and the directory. The same URL saved to two
            // directories gets two ids, while a repeated key and directory reuse one id and its
            // stored record.
            int downloadId = DownloaderHub.computeStorageKeyId(resolvedTaskKey, directoryOverride);

            SettingsManager perInstanceSettings = SettingsManager.forJson(request.getExtraJson());
            // When this per-request flag is on and a record already exists for the id, the stored
            // settings replace the request's extra JSON. A parse failure is swallowed and the
            // request's own JSON is kept.
            if (perInstanceSettings.getBoolean(decrypt_string.decrypt(new int[]{}), false)) {
                DownloadInfo previousInfo = Downloader.getInstance(DownloaderHub.getAppContext()).getDownloadInfo(downloadId);
                if (previousInfo != null) {
                    try {
                        request.setExtraJson(new JSONObject(previousInfo.getDownloadSettingString()));
                    } catch (Throwable e) {
                    }
                }
            }

            // Registered under the id before the forDownloadId lookups below, which query settings
            // by that same id.
            SettingsManager.register(downloadId, request.getExtraJson());

            boolean force = request.isForceRedownload();

            SettingsManager placeholder = SettingsManager.forDownloadId(downloadId);
            // Example: the setting is at its default of 1, the caller did not force, a file with
            // this name already sits in the directory, and no record exists for the id. The task
            // is then forced, so the orphan file is downloaded afresh.
            if (placeholder.getInt(decrypt_string.decrypt(new int[]{}), 1) == 1
                    && !force
                    && DownloadUtils.fileExists(directoryOverride, filename)
                    && Downloader.getInstance(request.getContext()).getDownloadInfo(downloadId) == null) {
                force = true;
            }

            IDownloadListener userListener = request.getStatusListener();
            // A notification listener is built only when the caller supplied none and a
            // notification flag is on. A caller-supplied notification object takes precedence over
            // building one from title and paths.
            if (userListener == null
                    && (request.isShowNotification() || request.isShowCustomNotification())) {
                if (request.getNotification() != null) {
                    userListener = new NotificationListener(request.getNotification());
                } else {
                    userListener = new NotificationListener(
                            request.getContext(),
                            downloadId,
                            title,
                            directoryOverride,
                            filename,
                            request.getEventTag()
                    );
                }
            }

            DownloadCallbackDepend callbackDepend = request.getDepend();
            if (callbackDepend == null) {
                // The fallback reads downloadCallback each time it fires, so a callback set by a
                // later init still receives status changes.
                callbackDepend = new DownloadCallbackDepend() {
                    @Override
                    public void onCallback(DownloadInfo downloadInfo, BaseException exception, int statusCode) {
                        if (AppDownloadManager.this.downloadCallback != null) {
                            AppDownloadManager.this.downloadCallback.onStatusChanged(downloadInfo, exception, statusCode);
                        }
                    }
                };
            }

            // The hub's global completion handlers are appended to the request's own handlers on
            // every call.
            for (DownloadCompleteHandler downloadCompleteHandler : DownloaderHub.getCompleteHandlers()) {
                request.addHandler(downloadCompleteHandler);
            }

            String extraStr = request.getEventTag();
            // A malformed extra is passed on unchanged.
            try {
                // An empty event tag starts a new object, so the extra then holds only the two
                // added keys.
                JSONObject extraJson = TextUtils.isEmpty(extraStr) ? new JSONObject() : new JSONObject(extraStr);
                extraJson.put(decrypt_string.decrypt(new int[]{}), request.getExtraKey());
                extraJson.put(decrypt_string.decrypt(new int[]{}), request.isShowCustomNotification());
                extraStr = extraJson.toString();
            } catch (Throwable e) {
            }

            boolean useExternalNotification = request.isShowNotification() || request.isShowCustomNotification();
            if (useExternalNotification) {
                SettingsManager dlSettings = SettingsManager.forDownloadId(downloadId);
                // Caches the icon URL under the id only when this per-id setting is at least 1.
                if (dlSettings.getInt(decrypt_string.decrypt(new int[]{})) >= 1) {
                    IconUrlCache.getInstance().putIconUrl(downloadId, request.getIconUrl());
                }
            }

            DownloadTask dlTask = Downloader.with(request.getContext())
                    .url(url)
                    .backUpUrls(request.getBackUpUrls())
                    .name(filename)
                    .title(title)
                    .savePath(directoryOverride)
                    .onlyWifi(request.isNeedWifi())
                    .extraHeaders(extraHeaders)
                    .depend(callbackDepend)
                    .retryCount(request.getRetryCount())
                    .backUpUrlRetryCount(request.getBackUpUrlRetryCount())
                    .showNotification(useExternalNotification)
                    .autoInstallWithoutNotification(request.isAutoInstallWithoutNotify())
                    .extra(extraStr)
                    .mimeType(mimeType)
                    .minProgressTimeMsInterval(request.getMinProgressTimeMsInterval())
                    .maxProgressCount(request.getMaxProgressCount())
                    .mainThreadListener(request.getDownloadListener())
                    .notificationListener(userListener)
                    .notificationEventListener(buildNotificationListener(request.getNotificationEventListener()))
                    .force(force)
                    .autoResumed(request.isAutoResume())
                    .showNotificationForAutoResumed(request.isShowNotificationForAutoResumed())
                    .chunkStategy(request.getChunkStrategy())
                    .chunkAdjustCalculator(request.getChunkAdjustCalculator())
                    .needHttpsToHttpRetry(request.isNeedHttpsToHttpRetry())
                    .packageName(request.getPackageName())
                    .md5(request.getMd5())
                    .expectFileLength(request.getExpectFileLength())
                    .needRetryDelay(request.isNeedRetryDelay())
                    .retryDelayTimeArray(request.getRetryDelayTimeArray())
                    .needDefaultHttpServiceBackUp(request.isNeedDefaultHttpServiceBackUp())
                    .needReuseFirstConnection(request.isNeedReuseFirstConnection())
                    .needReuseChunkRunnable(request.isNeedReuseChunkRunnable())
                    .needIndependentProcess(request.isNeedIndependentProcess())
                    .enqueueType(request.getEnqueueType())
                    .monitorDepend(request.getMonitorDepend())
                    .retryDelayTimeCalculator(request.getSpeedTable())
                    .headConnectionAvailable(request.isHeadConnectionAvailable())
                    .fileUriProvider(request.getUriProvider())
                    .diskSpaceHandler(request.getDiskSpaceHandler())
                    .needChunkDowngradeRetry(request.isNeedChunkDowngradeRetry())
                    .notificationClickCallback(request.getSettingProvider())
                    .downloadSetting(request.getExtraJson())
                    .iconUrl(request.getIconUrl())
                    .needSDKMonitor(request.isNeedSDKMonitor())
                    .monitorScene(request.getMonitorScene())
                    .extraMonitorStatus(request.getExtraMonitorStatus())
                    .executorGroup(request.getExecutorGroup())
                    .throttleNetSpeed(request.getThrottleNetSpeed())
                    .distinctDirectory(request.isDistinctDirectory())
                    .taskKey(request.getTaskKey())
                    .setAutoInstall(request.isAutoInstall());

            // Handlers are attached only when the list is non-empty, leaving the task's defaults
            // untouched otherwise.
            if (dlTask != null && !request.getHandlers().isEmpty()) {
                dlTask.setDownloadCompleteHandlers(request.getHandlers());
            }

            if (dlTask != null) {
                // The dialog is shown only for notifying tasks whose request asks for it, whose
                // activity is still alive, and when no dialog is already showing. Either dialog
                // outcome starts the download, so the dialog only delays the start, and the id is
                // returned before the download begins.
                if (useExternalNotification
                        && request.isShowDialog()
                        && request.getActivity() != null
                        && !request.getActivity().isFinishing()
                        && !NotificationDialogHelper.isShowing()) {
                    final String reqTitle = title;

                    NotificationDialogHelper.showDialog(request.getActivity(), new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            DownloadLogger.logDebug(logTag, decrypt_string
                                    .decrypt(new int[]{}) + reqTitle);
                            applyDownloadOptions(dlTask, retryCount, requireInstall);
                        }

                        @Override
                        public void onFail() {
                            DownloadLogger.logDebug(logTag, decrypt_string
                                    .decrypt(new int[]{}) + reqTitle);
                            applyDownloadOptions(dlTask, retryCount, requireInstall);
                        }
                    });
                } else {
                    DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + title);
                    applyDownloadOptions(dlTask, retryCount, requireInstall);
                    dlTask.getDownloadInfo();
                }
            }
            return downloadId;
        } catch (Throwable t) {
            // Any failure is reported to the request's monitor with error code 1003, then logged,
            // and the method returns 0.
            DownloadMonitor.sendToMonitorDepend(
                    request.getMonitorDepend(), null,
                    new BaseException(
                            1003,
                            DownloadUtils.buildErrorMessage(t, decrypt_string
                                    .decrypt(new int[]{}))
                    ),
                    0
            );
            DownloadLogger.logError(logTag, String.format(
                    decrypt_string.decrypt(new int[]{}),
                    t
            ));
            return 0;
        }
    }

    private void applyDownloadOptions(DownloadTask task, int antiHijackCode, boolean savePathRedirected) {
        // download() runs before the info is read, and the two marks are applied to that info
        // afterwards. The redirected mark is set only when true, so false never overwrites an
        // existing value.
        if (task != null) {
            task.download();
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setAntiHijackErrorCode(antiHijackCode);
            }
            if (info != null && savePathRedirected) {
                info.setSavePathRedirected(savePathRedirected);
            }
        }
    }

    /**
     * Keeps only non-null pairs with non-empty key and value, and matches the required name with
     * case-sensitive equals. Example: [(A,1),(B,"")] becomes [(A,1),(required name,
     * DeviceInfo.systemInfo)].
     */
    private List<KeyValuePair> buildBackUpUrls(List<KeyValuePair> requestHeaders) {
        List<KeyValuePair> result = new ArrayList();
        String requiredHeaderName = decrypt_string.decrypt(new int[]{});
        boolean hasRequiredHeader = false;
        if (requestHeaders != null && requestHeaders.size() > 0) {
            for (KeyValuePair kv : requestHeaders) {
                if (kv != null && !TextUtils.isEmpty(kv.getKey()) && !TextUtils.isEmpty(kv.getValue())) {
                    if (kv.getKey().equals(requiredHeaderName)) {
                        hasRequiredHeader = true;
                    }
                    result.add(new KeyValuePair(kv.getKey(), kv.getValue()));
                }
            }
        }
        if (!hasRequiredHeader) {
            result.add(new KeyValuePair(requiredHeaderName, DeviceInfo.systemInfo));
        }
        return result;
    }

    public String resolveFileName(String url, String name) {
        // Uses the same suffix test as startDownload, but replaces the whole name with a fixed
        // one. A null or empty URL returns the name unchanged.
        if (!TextUtils.isEmpty(url)
                && url.endsWith(decrypt_string.decrypt(new int[]{}))
                && !AppInstallHelper.isNamedChannel(name)) {
            return decrypt_string.decrypt(new int[]{});
        }
        return name;
    }

    /**
     * Adapts the host listener to the downloader's provider interface. A null listener yields
     * null, so no notification event listener is set on the task.
     */
    private DownloadInfoProvider buildNotificationListener(final NotificationListenerBase listener) {
        if (listener == null) return null;
        return new DownloadInfoProvider() {
            @Override
            public void onNotificationEvent(int notifyDownloadStatus, DownloadInfo downloadInfo, String apkSavePath, String apkUrl) {
                // Statuses 1, 3, 5, 6 and 7 report status and time, 8 reports package details, 9
                // passes the app context, and 10 passes the whole info. Other statuses are
                // ignored.
                switch (notifyDownloadStatus) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        listener.onStatusEvent(notifyDownloadStatus, apkSavePath, downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                        break;
                    case 8:
                        listener.onPackageEvent(notifyDownloadStatus, downloadInfo.getPackageName(), apkSavePath, apkUrl);
                        break;
                    case 9:
                        listener.onContextEvent(DownloaderHub.getAppContext(), apkSavePath);
                        break;
                    case 10:
                        listener.onDownloadInfoEvent(downloadInfo);
                        break;
                }
            }

            @Override
            public String getName() {
                return listener.getName();
            }

            @Override
            public boolean checkEnabled(boolean initiative) {
                return listener.checkEnabled(initiative);
            }
        };
    }

    public DownloadInfo findDownloadInfo(Context context, String downloadUrl) {
        // Returns null for an empty URL or null context, and also for any exception thrown during
        // the search.
        if (TextUtils.isEmpty(downloadUrl) || context == null) return null;
        try {
            // Directories are searched in order: the downloader's default save directory, the
            // app's external downloads, the public downloads directory, then internal files. A
            // null directory, for example when external storage is unavailable, is skipped by
            // findDownloadInfoInDir.
            DownloadInfo info = findDownloadInfoInDir(context, downloadUrl, getDefaultSaveDir());
            if (info == null) {
                info = findDownloadInfoInDir(context, downloadUrl, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            }
            if (info == null) {
                info = findDownloadInfoInDir(context, downloadUrl, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            if (info == null) {
                info = findDownloadInfoInDir(context, downloadUrl, context.getFilesDir());
            }
            boolean redirectEnabled = SettingsManager.getDefaultInstance().getBoolean(decrypt_string.decrypt(new int[]{}), false);
            // The redirected-record fallback runs only when this setting is on, which it is not by
            // default.
            if (info == null && redirectEnabled) {
                info = findRedirectedDownloadInfo(context, downloadUrl);
            }
            return info;
        } catch (Throwable t) {
            DownloadLogger.logDebug(logTag, String.format(
                    decrypt_string.decrypt(new int[]{}),
                    t.getMessage()));
            return null;
        }
    }

    private DownloadInfo findDownloadInfoInDir(Context context, String downloadUrl, File dir) {
        if (context == null || TextUtils.isEmpty(downloadUrl) || dir == null) return null;
        return Downloader.getInstance(context).getDownloadInfo(downloadUrl, dir.getAbsolutePath());
    }

    private DownloadInfo findRedirectedDownloadInfo(Context context, String downloadUrl) {
        // Returns the first non-null record for the URL that is marked as save-path-redirected.
        List<DownloadInfo> allInfos = Downloader.getInstance(context).getDownloadInfoList(downloadUrl);
        if (allInfos == null) return null;
        for (DownloadInfo info : allInfos) {
            if (info != null && info.isSavePathRedirected()) {
                return info;
            }
        }
        return null;
    }

    public List<DownloadInfo> getUnCompletedDownloads(Context context) {
        // Both list queries filter the downloader's records by one fixed mime type.
        return Downloader.getInstance(context)
                .getUnCompletedDownloadInfosWithMimeType(decrypt_string
                        .decrypt(new int[]{}));
    }

    public List<DownloadInfo> getDownloadingTasks(Context context) {
        return Downloader.getInstance(context)
                .getDownloadingDownloadInfosWithMimeType(decrypt_string
                        .decrypt(new int[]{}));
    }

    public PackageJsonUtils getTaskConfig() {
        return this.taskConfig;
    }

    public DownloadCompleteListener getDownloadListener() {
        return this.downloadListener;
    }

    public void setDownloadListener(DownloadCompleteListener listener) {
        this.downloadListener = listener;
    }

    public ReserveWifiStatusListener getReserveWifiStatusListener() {
        return Downloader.getInstance(DownloaderHub.getAppContext()).getReserveWifiStatusListener();
    }

    public void setReserveWifiStatusListener(ReserveWifiStatusListener listener) {
        Downloader.getInstance(DownloaderHub.getAppContext()).setReserveWifiStatusListener(listener);
    }

    public void setRecoveryHandler(RecoveryHandler handler) {
        this.recoveryHandler = handler;
    }

    public RecoveryHandler getRecoveryHandler() {
        return this.recoveryHandler;
    }

    public void setDownloadEventHandler(DownloadEventHandler handler) {
        this.downloadEventHandler = handler;
    }

    public DownloadEventHandler getDownloadEventHandler() {
        return this.downloadEventHandler;
    }

    public void rescheduleRetry(int delaySeconds) {
        // Uses the same settings gate as registerDelayedReceivers. That call schedules a run at
        // the configured interval, and the scheduleRetry call that follows cancels it and
        // reschedules, so a positive delaySeconds wins.
        if (SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{}), 1) <= 0) return;
        registerDelayedReceivers();
        scheduleRetry(delaySeconds);
    }

    public void setWifiStateCallback(WifiStateCallback callback) {
        this.wifiStateCallback = callback;
    }

    public void setDelayStartEnabled(boolean enabled) {
        // Read only by setupDownloader, so changing it after the first initialization has no
        // effect.
        this.delayStartEnabled = enabled;
    }
}
