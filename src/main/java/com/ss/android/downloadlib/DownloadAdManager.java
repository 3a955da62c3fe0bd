/*
 * Tracks ad-driven app downloads from the start of a download through to install, and sends JSON
 * analytics events along the way. handleDownloadStart moves a registry model from stage 1 to stage
 * 2 and records its package name and timing. handleAppInstalled later matches an installed package
 * back to that model, reports the install at most once, and deletes the downloaded file when it
 * finds the finished download. Delayed InstallCheckTask and recheck runnables report when an
 * expected install has not shown up, and ScanTask sweeps the registry on foreground and background
 * changes to report or drop stale models. The singleton registers itself for unknown-source
 * results and activity lifecycle callbacks when it is first built, and it keeps the pending
 * install check and the last scan time as shared state.
 */
package com.ss.android.downloadlib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.AdDownloadApi;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.addownload.AdDownloadHandler;
import com.ss.android.downloadlib.addownload.InstallPoller;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cleanup.DownloadStateManager;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.InstalledAppMatcher;
import com.ss.android.downloadlib.addownload.pending.DownloadBlockChecker;
import com.ss.android.downloadlib.db.DownloadDatabase;
import com.ss.android.downloadlib.analytics.EventLogger;
import com.ss.android.downloadlib.analytics.DownloadJsonHelper;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.InstallHookHelper;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.handler.DownloadTaskScheduler;
import com.ss.android.downloadlib.landing.AdOpenHandler;
import com.ss.android.downloadlib.analytics.AdOpenResolver;
import com.ss.android.downloadlib.landing.DownloadCallback;
import com.ss.android.downloadlib.landing.ForegroundTimer;
import com.ss.android.downloadlib.landing.LandingConfig;
import com.ss.android.downloadlib.landing.OpenResultCallback;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.UnknownSourceHelper;
import com.ss.android.socialbase.appdownloader.InstallResult;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.NetworkQualityManager;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every entry point works on models held in DownloadRegistry, keyed by ad id. The compareAndSet
 * flags on each model (downloadStarted, downloadPaused) keep the one-shot reports from being sent
 * more than once.
 */
public class DownloadAdManager implements AdDownloadApi, UnknownSourceHelper.ResultCallback, DownloadEventHandler, ActivityTracker.Callback {
    private static String TAG = "p";
    private static volatile DownloadAdManager instance;
    /**
     * Holds the most recently scheduled install check. scheduleInstallCheck replaces it, and
     * cancelPendingCheck stamps it and clears this reference.
     */
    private InstallCheckTask pendingCheck;
    /**
     * Wall-clock time in ms of the last scan that scheduleScan posted. It starts at 0, so the
     * first request always passes the time gate and uses the longer 8000 ms delay.
     */
    private long lastScanTime;

    /**
     * The first getInstance call wires this object into both UnknownSourceHelper result callbacks
     * and ActivityTracker lifecycle callbacks. Construction happens only inside the locked null
     * check, so each registration is made once.
     */
    private DownloadAdManager() {
        UnknownSourceHelper.addResultCallback(this);
        ActivityTracker.getInstance().addCallback(this);
    }

    /**
     * Double-checked lazy initialisation. The volatile field lets the unlocked first read see a
     * fully built instance, and the second null check inside the class lock stops two threads from
     * both constructing it and registering callbacks twice.
     */
    public static DownloadAdManager getInstance() {
        if (instance == null) {
            synchronized (DownloadAdManager.class) {
                if (instance == null) {
                    instance = new DownloadAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs under the class lock, so two download starts can't interleave their registry and cache
     * updates. Only models still at stage 1 are processed, and this method moves them to stage 2,
     * so a repeat call for the same model changes nothing. Null arguments log a warning and
     * return.
     */
    public static void handleDownloadStart(DownloadInfo downloadInfo, AdDownloadInfo adId) {
        synchronized (DownloadAdManager.class) {
            if (downloadInfo == null) {
                Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{11892,27,26,48,27,3,26,24,27,21,16,50,29,26,29,7,28,84,29,26,18,27,84,26,1,24,24}));
                return;
            }
            if (adId == null) {
                Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{33592,87,86,124,87,79,86,84,87,89,92,126,81,86,81,75,80,24,86,89,76,81,78,93,117,87,92,93,84,24,86,77,84,84}));
                return;
            }
            if (adId.getStage() != 1) {
                return;
            }
            DownloadTaskScheduler.getInstance().scheduleInstallCheckIfNeeded(adId);
            // Takes the package name from the downloaded APK archive when it can be parsed, and
            // otherwise from the download record; see resolvePackageName.
            String uploadUrl = resolvePackageName(downloadInfo, adId);
            // Records the resolved package against the URL. It then gets back every cached model
            // that shares the URL, with the package updated, so all models for the same file
            // agree.
            DownloadRegistry.getInstance().setPackageNameByUrl(downloadInfo.getUrl(), uploadUrl);
            Map<Long, AdDownloadInfo> cachedDownloadMap = DownloadRegistry.getInstance().updatePackageName(downloadInfo.getUrl(), uploadUrl);
            // scanDownloadMap later measures its expiry windows for stage-2 models from the create
            // time stamped here (default 168 hours).
            adId.setCreateTime(System.currentTimeMillis());
            adId.setStage(2);
            adId.setPackageName(uploadUrl);
            // The current model is put into the returned map before saving, so the whole group is
            // persisted in one saveAll call.
            cachedDownloadMap.put(adId.getAdId(), adId);
            DownloadCache.getInstance().saveAll(cachedDownloadMap.values());
            // initAdModel builds and sends the download-start event. It runs after the stage and
            // package updates above, so the saved model it touches already carries them.
            initAdModel(adId);
            // Status is dispatched with the resolved package name for every download. The steps
            // below run only when the MIME type equals the fixed constant.
            DownloadTaskManager.getInstance().dispatchDownloadStatus(downloadInfo, uploadUrl);
            if (decrypt_string.decrypt(new int[]{17498,59,42,42,54,51,57,59,46,51,53,52,117,44,52,62,116,59,52,62,40,53,51,62,116,42,59,57,49,59,61,63,119,59,40,57,50,51,44,63}).equals(downloadInfo.getMimeType())) {
                // Polling starts only if both the per-ad download-mode setting and the global
                // extra config hold a value other than 1. Both default to 1, so polling stays off
                // when neither is set.
                if (DownloadSettingUtils.getDownloadMode((AdInfo) adId).getInt(decrypt_string.decrypt(new int[]{29543,2,9,6,5,11,2,56,6,23,23,56,14,9,20,19,6,11,11,56,21,2,4,2,14,17,2,21}), 1) != 1 && DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{63661,200,195,204,207,193,200,242,204,221,221,242,196,195,222,217,204,193,193,242,223,200,206,200,196,219,200,223}), 1) != 1) {
                    InstallPoller.getInstance().startPolling(adId);
                }
                // The file hash is computed later on a cached executor, not on this thread; see
                // cacheInstalledPackage.
                getInstance().cacheInstalledPackage(downloadInfo, adId);
                if (adId.isEnableBackDialog()) {
                    // The back-dialog record keeps the download id, ad id, extra value, resolved
                    // package, title, log extra and target path for DownloadBlockChecker to use
                    // later.
                    DownloadBlockChecker.getInstance().saveRecord(downloadInfo.getId(), adId.getAdId(), adId.getExtraValue(), uploadUrl, downloadInfo.getTitle(), adId.getLogExtra(), downloadInfo.getTargetFilePath());
                }
                DownloadDatabase.getInstance().insertRecord(adId.getAdId(), adId.getLogExtra());
            }
        }
    }

    /**
     * Called when a package install is seen. Because it is synchronized on the singleton,
     * concurrent install notifications run one after another. An empty name is ignored, and strict
     * mode throws a RuntimeException before any lookup.
     */
    public synchronized void handleAppInstalled(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (PackageUtils.isStrictMode()) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{65162,226,235,228,238,230,239,203,250,250,195,228,249,254,235,230,230,239,238,170,227,228,170,231,235,227,228,170,254,226,248,239,235,238,164}));
        }
        final AdDownloadInfo model = DownloadRegistry.getInstance().getAdInfoByPackage(packageName);
        // A package with no ad model is remembered in InstalledAppMatcher, and
        // reportMatchedInstall can later pair it with a model whose own package never matched.
        if (model == null) {
            InstalledAppMatcher.getInstance().addPackage(packageName);
            return;
        }
        AdDownloadHandler handler = DownloadTaskManager.getInstance().getAdDownloadTask(model.getDownloadUrl());
        // The download handler for the model's URL is told about the install even when the install
        // was already reported.
        if (handler != null) {
            handler.notifyInstalled();
        }
        // reportInstallFinish sets downloadStarted, so once a model's install has been reported,
        // later notifications for it stop here, after the handler has been notified.
        if (model.downloadStarted.get()) {
            return;
        }
        // When this per-download setting equals 1, the download notification is hidden right away.
        // The lookup passes no default value.
        if (SettingsManager.forDownloadId(model.getInterceptFlag()).getInt(decrypt_string.decrypt(new int[]{65526,152,153,130,159,144,159,149,151,130,159,153,152,169,153,134,130,169,196})) == 1) {
            DownloadNotificationManager.getInstance().hideDownloadNotification(model.getInterceptFlag());
        }
        AdOpenHandler openHandler = new AdOpenHandler();
        // openMode comes from the per-ad download-mode setting, defaults to 0, and is passed
        // straight through to checkOpen.
        int openMode = DownloadSettingUtils.getDownloadMode((AdInfo) model).getInt(decrypt_string.decrypt(new int[]{6519,3,5,14,40,22,7,7,27,30,25,28,40,19,18,27,22,14,40,22,17,3,18,5,40,30,25,4,3,22,27,27,18,19}), 0);
        openHandler.checkOpen(model, new OpenResultCallback() {
            @Override
            public void onOpenResult(boolean opened) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{65270,151,134,134,180,151,149,157,176,153,132,147,145,132,153,131,152,146,219,200}) + opened);
                // When the open check succeeded, the block checker runs only for mode-4 models
                // with reminders enabled. If opening is enabled, it also needs an attempted open
                // that did not return type 3; if opening is disabled, no open is attempted at all.
                // When the check failed, an open is always attempted, and a mode-4 model goes to
                // the block checker unless that attempt returned type 3.
                if (opened) {
                    if ((LandingConfig.isOpenEnabled(model) ? !(AdOpenResolver.tryOpenPackage(DownloadGlobals.getContext(), packageName, model).getType() == 3) : true)
                            && LandingConfig.isReminderEnabled(model) && model.getMode() == 4) {
                        DownloadBlockChecker.getInstance().handleAdInfo(model);
                    }
                } else if (!(AdOpenResolver.tryOpenPackage(DownloadGlobals.getContext(), packageName, model).getType() == 3) && model.getMode() == 4) {
                    DownloadBlockChecker.getInstance().handleAdInfo(model);
                }
            }
        }, openMode);
        // The install has arrived, so the model's scheduled install check is cancelled before the
        // finish is reported. Reporting the finish also sets downloadStarted.
        DownloadTaskScheduler.getInstance().cancelInstallCheck(model);
        reportInstallFinish(packageName, model);
        DownloadBlockChecker.getInstance().release(packageName);
        // Searches the successful downloads of the fixed MIME type for the one matching this
        // package, either by recorded package name or by the APK at its target path; see
        // findDownloadInfo.
        DownloadInfo info = findDownloadInfo(Downloader.getInstance(DownloadGlobals.getContext()).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{49685,116,101,101,121,124,118,116,97,124,122,123,58,99,123,113,59,116,123,113,103,122,124,113,59,101,116,118,126,116,114,112,56,116,103,118,125,124,99,112})), packageName);
        if (info != null) {
            // The download notification is cancelled unless this per-download setting is 1. The
            // downloaded file is deleted only after the status has been dispatched.
            if (SettingsManager.forDownloadId(info.getId()).getInt(decrypt_string.decrypt(new int[]{22499,141,140,188,139,138,135,134,188,141,140,151,138,133,138,128,130,151,138,140,141})) != 1) {
                DownloadNotificationManager.getInstance().cancelNotification(info.getId());
            }
            DownloadTaskManager.getInstance().dispatchDownloadStatus(info, packageName);
            DownloadStateManager.deleteDownloadedFile(info);
        } else {
            // When no finished download matches, status is still dispatched for the package name,
            // with a null info.
            DownloadTaskManager.getInstance().dispatchDownloadStatus(null, packageName);
        }
    }

    /**
     * Schedules a delayed InstallCheckTask for a finished download after stamping and dropping any
     * earlier pending check. A checkResult other than 2000 uses a fixed 2000 ms delay. For 2000,
     * the configured delay (default 120000 ms) is read: a negative value skips scheduling, and
     * anything shorter is raised to 30000 ms, so 10000 becomes 30000 while 180000 stays 180000.
     * The check time and free bytes on the data directory (fallback argument -1) are written to
     * the model, which is then saved.
     */
    void scheduleInstallCheck(DownloadInfo downloadInfo, AdDownloadInfo adInfo, int checkResult) {
        if (downloadInfo != null && adInfo != null) {
            cancelPendingCheck();
            long now = System.currentTimeMillis();
            adInfo.setCheckTime(now);
            adInfo.setAvailableSpace(PackageUtils.getAvailableBytes(Environment.getDataDirectory(), -1L));
            long delay;
            if (checkResult != 2000) {
                delay = 2000L;
            } else {
                long configured = SettingsManager.forDownloadId(downloadInfo.getId()).getLong(decrypt_string.decrypt(new int[]{62779,88,83,94,88,80,100,82,85,72,79,90,87,87,100,93,90,82,87,94,95,100,95,94,87,90,66,100,79,82,86,94}), 120000L);
                if (configured < 0L) {
                    return;
                }
                delay = Math.max(configured, 30000L);
            }
            // The task keeps now as its createTime. If cancelPendingCheck stamps it later, its
            // startTime passes this value, and computeCheckStatus can then return 2003 or 2004
            // instead of 2000.
            InstallCheckTask task = new InstallCheckTask(adInfo.getAdId(), downloadInfo.getId(), now, checkResult);
            ExecutorManager.getInstance().postDelayed(task, delay);
            // Stored so that the next scheduleInstallCheck or onForeground call can stamp it
            // through cancelPendingCheck.
            pendingCheck = task;
            DownloadCache.getInstance().save(adInfo);
        }
    }

    /**
     * Posts a second, later report for the same ad after an InstallCheckTask has reported. The
     * configured delay defaults to 900000 ms (15 minutes), and a negative value turns it off.
     * Anything below 300000 ms is raised to that value, so 60000 becomes 300000.
     */
    public void scheduleRecheck(final long adId, int downloadId) {
        long configured = SettingsManager.forDownloadId(downloadId).getLong(decrypt_string.decrypt(new int[]{44608,35,40,37,35,43,31,41,46,51,52,33,44,44,31,38,41,46,41,51,40,31,40,41,42,33,35,43,31,36,37,44,33,57,31,52,41,45,37}), 900000L);
        if (configured < 0L) {
            return;
        }
        long delay = Math.max(configured, 300000L);
        ExecutorManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadAdManager.getInstance().reportMatchedInstall(adId);
            }
        }, delay);
    }

    /**
     * Looks for an install of an unmatched model's app under some other package. Missing models,
     * models already matched by package, and models already reported through downloadStarted are
     * skipped. A direct match from matchInstalledApp supplies a snapshot and a match type.
     * Otherwise findSnapshotAfter supplies a snapshot with type -1, which is sent under a
     * different event name without the match type or task info. Exceptions are logged, not thrown.
     */
    public void reportMatchedInstall(long adId) {
        try {
            AdDownloadInfo model = DownloadRegistry.getInstance().getAdInfo(adId);
            if (model == null || PackageUtils.isPackageMatched(model) || model.downloadStarted.get()) {
                return;
            }
            Pair pair = InstalledAppMatcher.getInstance().matchInstalledApp(model);
            InstalledAppMatcher.AppSnapshot record;
            int matchType;
            if (pair != null) {
                record = (InstalledAppMatcher.AppSnapshot) pair.first;
                matchType = (Integer) pair.second;
            } else {
                record = InstalledAppMatcher.getInstance().findSnapshotAfter(model);
                matchType = -1;
            }
            if (record == null) {
                return;
            }
            // The matched package is removed from the matcher, so the same installed app can't be
            // attributed to a second model.
            InstalledAppMatcher.getInstance().removePackage(record.packageName);
            JSONObject extJson = new JSONObject();
            extJson.put(decrypt_string.decrypt(new int[]{13265,184,191,162,165,176,189,189,180,181,142,176,161,161,142,191,176,188,180}), record.appLabel);
            extJson.put(decrypt_string.decrypt(new int[]{7812,237,234,247,240,229,232,232,225,224,219,244,239,227,219,234,229,233,225}), record.packageName);
            if (matchType == -1) {
                AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{54466,171,172,177,182,163,174,174,157,164,171,172,171,177,170,157,175,163,187,157,170,171,168,163,161,169}), extJson, model);
                return;
            }
            extJson.put(decrypt_string.decrypt(new int[]{64292,65,86,86,75,86,123,71,75,64,65}), matchType);
            DownloadJsonHelper.putTaskInfo(extJson, model.getInterceptFlag());
            AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{36478,23,16,13,10,31,18,18,33,24,23,16,23,13,22,33,22,23,20,31,29,21}), extJson, model);
        } catch (Throwable th) {
            Logger.getInstance().logException(th, decrypt_string.decrypt(new int[]{40469,97,103,108,70,112,123,113,92,123,102,97,116,121,121,83,124,123,124,102,125,93,124,127,116,118,126}));
        }
    }

    /**
     * Sends the install-finish event at most once per model, and only when the model's package is
     * matched. The status passed to buildAdEventJson is 4 for mode-4 models and 3 for all others,
     * and the model is saved after the event is sent.
     */
    public void reportInstallFinish(String packageName, AdDownloadInfo model) {
        if (model == null) {
            return;
        }
        if (!PackageUtils.isPackageMatched(model)) {
            return;
        }
        // only the first caller reports the finished install
        if (model.downloadStarted.compareAndSet(false, true)) {
            JSONObject extJson = buildAdEventJson(model, packageName, model.getMode() != 4 ? 3 : 4);
            AdEventReporter.getInstance().sendLabelJsonEvent(model.getClickButtonTag(), decrypt_string.decrypt(new int[]{55683,234,237,240,247,226,239,239,220,229,234,237,234,240,235}), extJson, model);
            DownloadCache.getInstance().save(model);
        }
    }

    /**
     * Returns the first non-null candidate whose recorded package name equals packageName, or
     * failing that whose APK at its target path passes isSameVersionApk for that package. The name
     * check comes first, so the APK file is examined only when the names differ. A null or empty
     * list, or an empty name, gives null.
     */
    private static DownloadInfo findDownloadInfo(List<DownloadInfo> canditates, String packageName) {
        if (canditates == null || canditates.isEmpty() || TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (int i = 0; i < canditates.size(); i++) {
            DownloadInfo di = canditates.get(i);
            if (di != null) {
                if (packageName.equals(di.getPackageName())) {
                    return di;
                }
                String apkPath = di.getTargetFilePath();
                if (PackageUtils.isSameVersionApk(DownloadGlobals.getContext(), apkPath, packageName)) {
                    return di;
                }
            }
        }
        return null;
    }

    /**
     * Adds a fixed set of download metrics to extJson in place and returns the same object. Null
     * arguments return it unchanged, and a per-download setting of 0 (default 1) skips everything.
     * A failure part way through keeps the keys already written and is only printed. The
     * total-time value is the sum of real download, connect and prepare times, for example 8000 +
     * 500 + 300 = 8800 ms.
     */
    public static JSONObject putDownloadDetails(JSONObject extJson, DownloadInfo downLoaderInfo) {
        if (extJson == null || downLoaderInfo == null) {
            return extJson;
        }
        SettingsManager manager = SettingsManager.forDownloadId(downLoaderInfo.getId());
        if (manager.getInt(decrypt_string.decrypt(new int[]{63285,81,90,66,91,89,90,84,81,106,80,67,80,91,65,106,90,69,65}), 1) == 0) {
            return extJson;
        }
        try {
            extJson.put(decrypt_string.decrypt(new int[]{47912,76,71,95,70,68,71,73,76,119,65,76}), downLoaderInfo.getId());
            extJson.put(decrypt_string.decrypt(new int[]{27812,202,197,201,193}), downLoaderInfo.getName());
            extJson.put(decrypt_string.decrypt(new int[]{61339,248,238,233,196,249,226,239,254,232}), downLoaderInfo.getCurBytes());
            extJson.put(decrypt_string.decrypt(new int[]{25370,110,117,110,123,118,69,120,99,110,127,105}), downLoaderInfo.getTotalBytes());
            extJson.put(decrypt_string.decrypt(new int[]{51893,219,208,193,194,218,199,222,234,196,192,212,217,220,193,204}), downLoaderInfo.getNetworkQuality());
            NetworkQuality connection = NetworkQualityManager.getInstance().getCurrentNetworkQuality();
            extJson.put(decrypt_string.decrypt(new int[]{8933,134,144,151,151,128,139,145,186,139,128,145,146,138,151,142,186,148,144,132,137,140,145,156}), connection.name());
            extJson.put(decrypt_string.decrypt(new int[]{6460,83,82,80,69,99,75,85,90,85}), downLoaderInfo.isOnlyWifi() ? 1 : 0);
            extJson.put(decrypt_string.decrypt(new int[]{309,91,80,80,81,106,93,65,65,69,70,106,81,80,82,71,84,81,80}), downLoaderInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
            extJson.put(decrypt_string.decrypt(new int[]{32779,99,127,127,123,120,84,111,110,108,121,106,111,110,84,121,110,127,121,114,84,126,120,110,111}), downLoaderInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
            extJson.put(decrypt_string.decrypt(new int[]{33157,230,237,240,235,238,218,230,234,240,235,241}), downLoaderInfo.getChunkCount());
            extJson.put(decrypt_string.decrypt(new int[]{19700,134,145,128,134,141,171,151,155,129,154,128}), downLoaderInfo.getRetryCount());
            extJson.put(decrypt_string.decrypt(new int[]{51916,175,185,190,147,190,169,184,190,181,147,184,165,161,169}), downLoaderInfo.getCurRetryTime());
            extJson.put(decrypt_string.decrypt(new int[]{56334,96,107,107,106,81,124,107,122,124,119,81,106,107,98,111,119}), downLoaderInfo.isNeedRetryDelay() ? 1 : 0);
            extJson.put(decrypt_string.decrypt(new int[]{9055,61,62,60,52,42,47,0,42,45,51,0,42,44,58,59}), downLoaderInfo.isBackUpUrlUsed() ? 1 : 0);
            // A fixed placeholder string is written when there was no head-connection exception,
            // so the key is present either way.
            extJson.put(decrypt_string.decrypt(new int[]{40082,250,247,243,246,205,241,253,252,252,247,241,230,251,253,252,205,247,224,224,253,224,205,255,225,245}), downLoaderInfo.getHeadConnectionException() != null ? downLoaderInfo.getHeadConnectionException() : decrypt_string.decrypt(new int[]{16583}));
            extJson.put(decrypt_string.decrypt(new int[]{12465,223,212,212,213,238,216,223,213,212,193,212,223,213,212,223,197,238,193,195,222,210,212,194,194}), downLoaderInfo.isNeedIndependentProcess() ? 1 : 0);
            extJson.put(decrypt_string.decrypt(new int[]{13755,207,212,207,218,215,228,201,222,207,201,194,228,216,212,206,213,207}), downLoaderInfo.getTotalRetryCount());
            extJson.put(decrypt_string.decrypt(new int[]{50846,253,235,236,193,236,251,234,236,231,193,234,247,243,251,193,247,240,193,234,241,234,255,242}), downLoaderInfo.getCurRetryTimeInTotal());
            extJson.put(decrypt_string.decrypt(new int[]{48813,223,200,204,193,242,201,194,218,195,193,194,204,201,242,217,196,192,200}), downLoaderInfo.getRealDownloadTime());
            extJson.put(decrypt_string.decrypt(new int[]{45053,155,148,143,142,137,162,142,141,152,152,153,162,137,148,144,152}), downLoaderInfo.getFirstSpeedTime());
            extJson.put(decrypt_string.decrypt(new int[]{53148,253,240,240,195,255,243,242,242,249,255,232,195,232,245,241,249}), downLoaderInfo.getAllConnectTime());
            extJson.put(decrypt_string.decrypt(new int[]{53035,79,68,92,69,71,68,74,79,116,91,89,78,91,74,89,78,116,95,66,70,78}), downLoaderInfo.getDownloadPrepareTime());
            extJson.put(decrypt_string.decrypt(new int[]{60730,94,85,77,84,86,85,91,94,101,78,83,87,95}), downLoaderInfo.getRealDownloadTime() + downLoaderInfo.getAllConnectTime() + downLoaderInfo.getDownloadPrepareTime());
            extJson.put(decrypt_string.decrypt(new int[]{50448,115,120,101,126,123,79,116,127,103,126,119,98,113,116,117,79,98,117,100,98,105,79,101,99,117,116}), downLoaderInfo.isChunkDowngradeRetryUsed() ? 1 : 0);
            extJson.put(decrypt_string.decrypt(new int[]{1722,212,223,223,222,229,217,210,207,212,209,229,222,213,205,212,221,200,219,222,223,229,200,223,206,200,195}), downLoaderInfo.isNeedChunkDowngradeRetry() ? 1 : 0);
            extJson.put(decrypt_string.decrypt(new int[]{12435,245,242,250,255,246,247,204,225,246,224,230,254,246,204,240,252,230,253,231}), downLoaderInfo.getFailedResumeCount());
            extJson.put(decrypt_string.decrypt(new int[]{18436,116,118,97,103,107,106,106,97,103,112,91,104,97,114,97,104}), downLoaderInfo.getPreconnectLevel());
            extJson.put(decrypt_string.decrypt(new int[]{6591,210,219,138}), downLoaderInfo.getMd5());
            extJson.put(decrypt_string.decrypt(new int[]{12,105,116,124,105,111,120,83,106,101,96,105,83,96,105,98,107,120,100}), downLoaderInfo.getExpectFileLength());
            extJson.put(decrypt_string.decrypt(new int[]{4610,112,103,118,112,123,93,113,97,106,103,102,119,110,103,93,97,109,119,108,118}), downLoaderInfo.getRetryScheduleCount());
            extJson.put(decrypt_string.decrypt(new int[]{44494,188,185,145,173,161,160,173,187,188,188,171,160,186}), downLoaderInfo.isRwConcurrent() ? 1 : 0);
            // Average speed in MiB per second of actual downloading: 52428800 bytes is 50.0 MiB,
            // 10000 ms is 10.0 s, giving 5.0. It is added only when both values are positive,
            // which avoids dividing by zero.
            double curMb = ((double) downLoaderInfo.getCurBytes()) / 1048576.0d;
            double curTime = ((double) downLoaderInfo.getRealDownloadTime()) / 1000.0d;
            if (curMb > 0.0d && curTime > 0.0d) {
                double speed = curMb / curTime;
                try {
                    extJson.put(decrypt_string.decrypt(new int[]{55471,203,192,216,193,195,192,206,203,240,220,223,202,202,203}), speed);
                } catch (Exception e) {
                }
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{61450,110,101,125,100,102,101,107,110,42,121,122,111,111,110,42,48,42}) + speed + decrypt_string.decrypt(new int[]{52723,190,177,220,128}));
            }
            boolean isForeground = false;
            // Has its own try block, so a failed service query still lets the keys after it be
            // written.
            try {
                isForeground = Downloader.getInstance(DownloadGlobals.getContext()).isDownloadServiceForeground(downLoaderInfo.getId());
                extJson.put(decrypt_string.decrypt(new int[]{12136,1,27,55,12,7,31,6,4,7,9,12,55,27,13,26,30,1,11,13,55,14,7,26,13,15,26,7,29,6,12}), isForeground ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The backup URL count and the current backup index are written only when a backup
            // list exists.
            if (downLoaderInfo.getBackUpUrls() != null) {
                extJson.put(decrypt_string.decrypt(new int[]{32244,150,149,151,159,129,132,171,129,134,152,171,151,155,129,154,128}), downLoaderInfo.getBackUpUrls().size());
                extJson.put(decrypt_string.decrypt(new int[]{58275,192,214,209,252,193,194,192,200,214,211,252,214,209,207,252,202,205,199,198,219}), downLoaderInfo.getCurBackUpUrlIndex());
            }
            extJson.put(decrypt_string.decrypt(new int[]{61774,45,34,43,47,60,17,61,62,47,45,43,17,60,43,61,58,47,60,58,17,58,39,35,43,61}), DownloadStateManager.getInstance().getCount(downLoaderInfo.getUrl()));
            extJson.put(decrypt_string.decrypt(new int[]{9546,39,35,39,47,21,62,51,58,47}), downLoaderInfo.getMimeType());
            // Network state is written as 1 when connected and 2 otherwise.
            extJson.put(decrypt_string.decrypt(new int[]{37121,111,100,117,118,110,115,106,94,96,119,96,104,109,96,99,109,100}), DownloadUtils.isNetworkConnected(DownloadGlobals.getContext()) ? 1 : 2);
            extJson.put(decrypt_string.decrypt(new int[]{62895,220,219,206,219,218,220,240,204,192,203,202}), downLoaderInfo.getHttpStatusCode());
            putSpeedStats(extJson, downLoaderInfo);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return extJson;
    }

    /**
     * Adds free external space and the download's total size, both in MiB, plus their ratio. A
     * per-download setting of 0 (default 1) disables it. The ratio is skipped when either value is
     * zero or negative. With 2147483648 free bytes and a 104857600-byte file, the values are
     * 2048.0, 100.0 and 20.48.
     */
    public static JSONObject putSpeedStats(JSONObject jsonObject, DownloadInfo downloadInfo) {
        if (jsonObject == null || downloadInfo == null) {
            return jsonObject;
        }
        SettingsManager manager = SettingsManager.forDownloadId(downloadInfo.getId());
        if (manager.getInt(decrypt_string.decrypt(new int[]{54839,83,88,64,89,91,88,86,83,104,82,65,82,89,67,104,88,71,67}), 1) == 0) {
            return jsonObject;
        }
        try {
            long freeSpace = PackageUtils.getExternalFreeSpace(0L);
            jsonObject.put(decrypt_string.decrypt(new int[]{14140,93,74,93,85,80,93,94,80,89,99,79,76,93,95,89}), ((double) freeSpace) / 1048576.0d);
            long totalSpace = downloadInfo.getTotalBytes();
            jsonObject.put(decrypt_string.decrypt(new int[]{27756,13,28,7,51,31,5,22,9}), ((double) totalSpace) / 1048576.0d);
            if (freeSpace <= 0 || totalSpace <= 0) {
                return jsonObject;
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{13064,105,126,105,97,100,105,106,100,109,87,123,120,105,107,109,87,122,105,124,97,103}), ((double) freeSpace) / ((double) totalSpace));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Hashes the downloaded file on a background executor and stores the hash in SharedPreferences
     * under the ad id as a string. computeInstallStatus reads a stored hash by the same ad-id key
     * and rehashes only when it finds none. Null arguments, an empty target path, or a
     * per-download setting of 0 (default 1) make this do nothing, and an empty hash is not stored.
     */
    public void cacheInstalledPackage(DownloadInfo downloadInfo, final AdDownloadInfo adInfo) {
        if (downloadInfo == null || adInfo == null) {
            return;
        }
        SettingsManager manager = SettingsManager.forDownloadId(downloadInfo.getId());
        if (manager.getInt(decrypt_string.decrypt(new int[]{25328,153,158,131,132,145,156,156,175,150,153,158,153,131,152,175,147,152,149,147,155,175,132,132,157,148,197}), 1) == 0) {
            return;
        }
        final String targetPath = downloadInfo.getTargetFilePath();
        if (TextUtils.isEmpty(targetPath)) {
            return;
        }
        ExecutorManager.getInstance().postCached(new Runnable() {
            @Override
            public void run() {
                String fileHash = InstallHookHelper.getFileHash(targetPath);
                if (!TextUtils.isEmpty(fileHash)) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    DownloadGlobals.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{62481,98,97,78,101,101,117,126,102,127,125,126,112,117,116,99,78,124,117,36}), 0).edit().putString(String.valueOf(adInfo.getAdId()), fileHash).apply();
                }
            }
        });
    }

    /**
     * Sends the download-start event for a model. The model's install path is captured first, with
     * a fixed default when it is empty. The model's install path is then set to that default and
     * saved, and the captured value goes into the event with download details, task info, cached
     * model fields and notification state.
     */
    private static void initAdModel(AdDownloadInfo adId) {
        if (adId == null) {
            return;
        }
        String defaultPath = decrypt_string.decrypt(new int[]{841});
        String installPath = TextUtils.isEmpty(adId.getInstallPath()) ? defaultPath : adId.getInstallPath();
        // The download record is looked up by the model's intercept flag, which this class passes
        // as the download id throughout.
        DownloadInfo downLoaderInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adId.getInterceptFlag());
        adId.setInstallPath(defaultPath);
        DownloadCache.getInstance().save(adId);
        JSONObject extJson = putDownloadDetails(new JSONObject(), downLoaderInfo);
        try {
            // putOpt leaves the key out when the value is null.
            extJson.putOpt(decrypt_string.decrypt(new int[]{59900,154,149,146,149,143,148,163,142,153,157,143,147,146}), installPath);
            extJson.putOpt(decrypt_string.decrypt(new int[]{7061,243,252,251,252,230,253,202,243,231,250,248,202,231,240,230,240,231,227,240,202,226,252,243,252}), downLoaderInfo.isDownloadFromReserveWifi() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdDownloadInfo cacheAdInfo = DownloadRegistry.getInstance().findAdInfo(downLoaderInfo);
        DownloadJsonHelper.putTaskInfo(extJson, downLoaderInfo.getId());
        try {
            extJson.put(decrypt_string.decrypt(new int[]{48642,102,109,117,108,110,109,99,102,93,100,99,107,110,103,102,93,118,107,111,103,113}), cacheAdInfo.getRetryCount());
            extJson.put(decrypt_string.decrypt(new int[]{58944,35,33,46,31,51,40,47,55,31,46,47,52,41,38,41,35,33,52,41,47,46}), NotificationDialogHelper.isNotificationEnabled() ? 1 : 2);
            // Written only when both lengths are positive. An expected length of 104857600 and a
            // total of 104000000 give 857600.
            if (downLoaderInfo.getExpectFileLength() > 0 && downLoaderInfo.getTotalBytes() > 0) {
                extJson.put(decrypt_string.decrypt(new int[]{43269,99,108,105,96,90,105,96,107,98,113,109,90,98,100,117}), downLoaderInfo.getExpectFileLength() - downLoaderInfo.getTotalBytes());
            }
            extJson.put(decrypt_string.decrypt(new int[]{32462,186,186,163,170,251,145,189,186,175,186,187,189}), downLoaderInfo.checkMd5Status());
            // These flags use 1 for true and 2 for false, not 1 and 0.
            extJson.put(decrypt_string.decrypt(new int[]{44357,45,36,54,26,54,32,43,33,26,33,42,50,43,41,42,36,33,26,35,36,44,41,32,33,26,35,44,43,36,41,41,60}), cacheAdInfo.downloadPaused.get() ? 1 : 2);
            extJson.put(decrypt_string.decrypt(new int[]{26615,158,132,168,130,135,147,150,131,146,168,147,152,128,153,155,152,150,147}), cacheAdInfo.isEnableToast() ? 1 : 2);
            DownloadJsonHelper.putAdModelInfo(cacheAdInfo, extJson);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{15490,230,237,245,236,238,237,227,230,221,228,235,236,235,241,234}), extJson, adId);
    }

    /**
     * Picks an install status code in a fixed order. If both version codes are known and differ,
     * it returns 3011 when the installed version is higher and 3010 when it is lower; downloaded
     * 10 with installed 12 gives 3011. Otherwise, when the hash setting is 1 (the default), it
     * compares the stored or freshly computed file hash with the installed APK. A result of 0
     * gives 3000 and 1 gives 3002, and the result is also written into installInfo. Every other
     * path returns 3001.
     */
    private int computeInstallStatus(AdDownloadInfo adInfo, DownloadInfo downloadInfo, String packageName, JSONObject installInfo) {
        int downloadedVersion = AppInstallHelper.getApkVersionCode(DownloadGlobals.getContext(), downloadInfo);
        int installedVersion = PackageUtils.getInstalledVersionCode(DownloadGlobals.getContext(), packageName);
        if (downloadedVersion > 0 && installedVersion > 0 && downloadedVersion != installedVersion) {
            return installedVersion > downloadedVersion ? 3011 : 3010;
        }
        SettingsManager manager = SettingsManager.forDownloadId(adInfo.getInterceptFlag());
        if (manager.getInt(decrypt_string.decrypt(new int[]{17912,145,150,139,140,153,148,148,167,158,145,150,145,139,144,167,155,144,157,155,147,167,140,140,149,156,205}), 1) == 1) {
            SharedPreferences preferences = DownloadGlobals.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{60087,196,199,232,195,195,211,216,192,217,219,216,214,211,210,197,232,218,211,130}), 0);
            String fileHash = preferences.getString(String.valueOf(adInfo.getAdId()), null);
            // With no stored hash, the file is hashed now. If downloadInfo is null, the hash stays
            // empty and compareFileHash receives it as is.
            if (TextUtils.isEmpty(fileHash) && downloadInfo != null) {
                fileHash = InstallHookHelper.getFileHash(downloadInfo.getTargetFilePath());
            }
            int result = InstallHookHelper.compareFileHash(fileHash, InstallHookHelper.getApkPath(packageName));
            String key = decrypt_string.decrypt(new int[]{16727,35,35,58,51,98,8,36,35,54,35,34,36});
            try {
                installInfo.put(key, result);
            } catch (Throwable th) {
            }
            if (result == 0) {
                return 3000;
            }
            if (result == 1) {
                return 3002;
            }
        }
        return 3001;
    }

    /**
     * Reads the package name from the APK archive at savePath/name; downloadInfo must be non-null.
     * A missing or unparsable file, or a name equal to the record's package, returns the record's
     * package name. When the two names differ, an event carrying both is sent and the archive's
     * name is returned.
     */
    public static String resolvePackageName(DownloadInfo downloadInfo, AdDownloadInfo adId) {
        File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
        String packageName = null;
        if (file.exists()) {
            try {
                PackageInfo pkgInfo = DownloadGlobals.getContext().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), AppInstallHelper.getPackageFlags());
                if (pkgInfo != null) {
                    packageName = pkgInfo.packageName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(packageName) || packageName.equals(downloadInfo.getPackageName())) {
            return downloadInfo.getPackageName();
        }
        JSONObject extJson = new JSONObject();
        try {
            extJson.put(decrypt_string.decrypt(new int[]{10555,73,94,90,87,100,75,90,88,80,90,92,94,100,85,90,86,94}), packageName);
            extJson.put(decrypt_string.decrypt(new int[]{1844,93,90,68,65,64,107,68,85,87,95,85,83,81,107,90,85,89,81}), downloadInfo.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendLabelJsonEvent(decrypt_string.decrypt(new int[]{47719,2,10,5,2,3,2,3,56,6,3}), decrypt_string.decrypt(new int[]{58797,221,204,206,198,204,202,200,242,195,204,192,200,242,200,223,223,194,223}), extJson, adId);
        return packageName;
    }

    /**
     * Stamps and drops any pending install check, which lets that task report 2003 or 2004 if its
     * earlier checks pass, then asks for a scan of type 5.
     */
    @Override
    public void onForeground() {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{10150,201,200,231,214,214,224,201,212,195,193,212,201,211,200,194,142,143}));
        cancelPendingCheck();
        scheduleScan(5);
    }

    /**
     * Asks for a scan of type 6 and leaves the pending install check untouched.
     */
    @Override
    public void onBackground() {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{56437,26,27,52,5,5,55,20,22,30,18,7,26,0,27,17,93,92}));
        scheduleScan(6);
    }

    /**
     * resetStartTime only records the current time on the task, and this reference is then
     * cleared. Nothing here removes the runnable that was already posted, so it still runs later.
     */
    synchronized void cancelPendingCheck() {
        if (this.pendingCheck != null) {
            this.pendingCheck.resetStartTime();
            this.pendingCheck = null;
        }
    }

    /**
     * The first scan ever waits 8000 ms, and later ones wait 2000 ms. A request inside the window
     * is dropped, not deferred: after a scan posted at t=0, a call at t=60000 does nothing and a
     * call at t=130000 posts a new scan. lastScanTime changes only when a scan is posted.
     */
    @Override
    public void scheduleScan(int scanType) {
        long now = System.currentTimeMillis();
        // at most one scan every two minutes
        if (now - this.lastScanTime < 120000L) {
            return;
        } else {
            ExecutorManager.getInstance().postDelayed(new ScanTask(scanType), this.lastScanTime > 0L ? 2000L : 8000L);
            this.lastScanTime = now;
        }
    }

    /**
     * Sweeps every registry model, collects the ad ids to drop, and removes them in one batch at
     * the end. Models with downloadStarted set are dropped once older than the expiry setting
     * (default 168 hours, i.e. 168*60*60*1000 = 604800000 ms since create time). Stage-1 models
     * are dropped only when evaluateAdValidity returns 0 or less and they are past that age.
     * Matched stage-2 models are reported and dropped. Unmatched stage-2 models are dropped when
     * they expire or have no package name. Every other stage is dropped at once.
     */
    private void scanDownloadMap(ConcurrentHashMap<Long, AdDownloadInfo> downloadMap, int scanType) {
        List<Long> removables = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (AdDownloadInfo adModel : downloadMap.values()) {
            if (adModel.downloadStarted.get()) {
                if (now - adModel.getCreateTime() >= SettingsManager.forDownloadId(adModel.getInterceptFlag()).getInt(decrypt_string.decrypt(new int[]{5257,250,253,232,251,253,214,236,255,236,231,253,214,236,241,249,224,251,236,214,225,230,252,251,250}), 168) * 60 * 60 * 1000) {
                    removables.add(adModel.getAdId());
                }
            } else if (adModel.getStage() == 1) {
                // evaluateAdValidity may itself send a one-time paused event and save the model,
                // so this sweep has side effects even on models it keeps.
                boolean valid = evaluateAdValidity(adModel) > 0;
                if (!valid && now - adModel.getCreateTime() >= SettingsManager.forDownloadId(adModel.getInterceptFlag()).getInt(decrypt_string.decrypt(new int[]{5257,250,253,232,251,253,214,236,255,236,231,253,214,236,241,249,224,251,236,214,225,230,252,251,250}), 168) * 60 * 60 * 1000) {
                    removables.add(adModel.getAdId());
                }
            } else if (adModel.getStage() == 2) {
                // Stage-2 models already marked completed are left alone by this sweep.
                if (adModel.isCompleted()) {
                    continue;
                } else if (PackageUtils.isPackageMatched(adModel)) {
                    // The event status is the scan type (for example 5 from onForeground), except
                    // for mode-4 models, which use 4.
                    int status = scanType;
                    if (adModel.getMode() == 4) {
                        status = adModel.getMode();
                    }
                    adModel.setCompleted(false);
                    JSONObject extJson = buildAdEventJson(adModel, adModel.getPackageName(), status);
                    AdEventReporter.getInstance().sendObjectEvent(extJson, adModel);
                    // A matched model is removed from the registry, and its downloaded file is
                    // deleted after the report.
                    removables.add(adModel.getAdId());
                    DownloadStateManager.deleteFileForTask(adModel);
                } else if (adModel.isCompleted() && adModel.getMode() == 4 && scanType == 1 && !PackageUtils.isPackageMatched(adModel)) {
                    EventLogger.log(TAG, decrypt_string.decrypt(new int[]{43032,108,106,97,75,125,118,124,89,118,124,74,125,126,106,125,107,112,89,124,93,110,125,118,108}), decrypt_string.decrypt(new int[]{1671,86778,84138,88027,88082,104124,100630,171,88730,101714,89470,88312,90666,94294,86699,91360,102091,87856,86696,88027,88082,104124,100630}));
                    DownloadBlockChecker.getInstance().handleAdInfo(adModel);
                } else if (now - adModel.getCreateTime() >= SettingsManager.forDownloadId(adModel.getInterceptFlag()).getInt(decrypt_string.decrypt(new int[]{471,177,190,185,190,164,191,136,178,161,178,185,163,136,178,175,167,190,165,178,136,191,184,162,165,164}), 168) * 60 * 60 * 1000) {
                    removables.add(adModel.getAdId());
                } else if (TextUtils.isEmpty(adModel.getPackageName())) {
                    removables.add(adModel.getAdId());
                }
            } else {
                // Any stage other than 1 or 2 is dropped on every sweep.
                removables.add(adModel.getAdId());
            }
        }
        DownloadRegistry.getInstance().removeAdInfos(removables);
    }

    /**
     * Null arguments are ignored. When the per-download JSON array setting is present, an
     * install-result event is built and sent, and its JSON is kept in the download's temp cache
     * data. When the setting is absent, nothing is reported.
     */
    @Override
    public void onInstallResult(DownloadInfo downloadInfo, InstallResult installResult) {
        if (downloadInfo == null || installResult == null) {
            return;
        }
        SettingsManager manager = SettingsManager.forDownloadId(downloadInfo.getId());
        JSONArray allowedStatuses = manager.getJsonArray(decrypt_string.decrypt(new int[]{62926,175,166,145,188,171,190,161,188,186,145,173,161,160,168,167,169}));
        if (installResult.code != 0) {
            // For a nonzero result code this temp entry is discarded, even when reporting is off.
            downloadInfo.getTempCacheData().remove(decrypt_string.decrypt(new int[]{64693,220,219,193,208,219,193}));
        }
        if (allowedStatuses == null) {
            return;
        } else {
            JSONObject extJson = buildDownloadExtras(downloadInfo, installResult);
            if (extJson != null) {
                downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{7454,127,118,65,123,102,106,65,116,109,113,112}), extJson);
            }
        }
    }

    /**
     * Acts only when bit 2 of a per-download action setting is set: 3 and 6 qualify, 1 and 4 do
     * not. It then waits on ForegroundTimer. When the callback reports not active, a stored Intent
     * is taken out of the temp cache and started, and the params get 1, or 2 when no Intent was
     * stored. An event named by the outcome is then sent for the matching model, and an active
     * outcome also shows a dialog. A null downloadInfo logs a warning.
     */
    @Override
    public void onInstallStarted(final DownloadInfo downloadInfo, String packageName) {
        if (downloadInfo == null) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{43926,255,248,240,249,182,255,229,182,248,227,250,250}));
            return;
        }
        // Settings here are looked up from the DownloadInfo itself rather than by download id.
        SettingsManager manager = SettingsManager.forDownloadInfo(downloadInfo);
        int action = manager.getInt(decrypt_string.decrypt(new int[]{54309,70,77,64,70,78,122,68,85,85,73,76,75,78,122,72,74,65,64}));
        if ((action & 2) != 0) {
            final JSONObject installParams = (JSONObject) downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{61184,97,104,95,101,120,116,95,106,115,111,110}));
            DownloadCallback cb = new DownloadCallback() {
                @Override
                public void onResult(boolean active) {
                    // The stored Intent is removed from the temp cache before it is started, so a
                    // later callback can't start it again.
                    if (!active) {
                        String intentKey = decrypt_string.decrypt(new int[]{38068,221,218,192,209,218,192});
                        Intent intent = (Intent) downloadInfo.getTempCacheData().get(intentKey);
                        String key = decrypt_string.decrypt(new int[]{19349,247,244,246,254,224,229});
                        if (intent != null) {
                            downloadInfo.getTempCacheData().remove(intentKey);
                            AppInstallHelper.startIntentSafely(DownloadGlobals.getContext(), intent);
                            PackageUtils.putJsonSafely(installParams, key, Integer.valueOf(1));
                        } else {
                            PackageUtils.putJsonSafely(installParams, key, Integer.valueOf(2));
                        }
                    }
                    AdDownloadInfo model = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
                    if (model != null) {
                        AdEventReporter.getInstance().sendJsonEvent(active ? decrypt_string.decrypt(new int[]{5058,171,172,177,182,163,174,174,167,176,157,166,167,174,163,187,157,177,183,161,161,167,177,177}) : decrypt_string.decrypt(new int[]{31399,206,201,212,211,198,203,203,194,213,248,195,194,203,198,222,248,193,198,206,203,194,195}), installParams, model);
                    } else {
                        Logger.getInstance().logInfo(decrypt_string.decrypt(new int[]{8208,113,120,48,126,113,100,121,102,117,93,127,116,117,124,45,126,101,124,124}));
                    }
                    if (active) {
                        DownloadGlobals.getDialogHandler().showDialog(DownloadGlobals.getContext(), null, null, null, null, 1);
                    }
                }
            };
            ForegroundTimer.getInstance().checkWithConfigTimeout(cb);
        }
    }

    /**
     * Returns 1 to keep a stage-1 model, 0 when it counts as paused, and -1 when it can't be kept.
     * The window defaults to 48 hours, and a setting of 0 or less returns -1. Inside the window
     * from create time the result is 1. After the window, an already paused model gives 0, and a
     * missing download record or a status of -3 or -4 gives -1. An active download gives 1.
     * Otherwise, the first caller to set downloadPaused sends a paused event, saves the model and
     * gets 0; later callers, or a report that throws, get 1.
     */
    private int evaluateAdValidity(AdDownloadInfo model) {
        SettingsManager manager = SettingsManager.forDownloadId(model.getInterceptFlag());
        double expiryThresholdHr = manager.getDouble(decrypt_string.decrypt(new int[]{36897,69,78,86,79,77,78,64,69,126,71,64,72,77,68,69,126,71,72,79,64,77,77,88,126,73,78,84,83,82}), 48.0);
        if (expiryThresholdHr <= 0) {
            return -1;
        }
        // 48.0 hours is 172800000 ms. A model created 50 hours ago (180000000 ms) is outside the
        // window.
        if (System.currentTimeMillis() - model.getCreateTime() < expiryThresholdHr * 60.0d * 60.0d * 1000.0d) {
            return 1;
        }
        if (model.downloadPaused.get()) {
            return 0;
        }
        DownloadInfo info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(model.getInterceptFlag());
        int state;
        if (info == null) {
            return -1;
        } else {
            state = info.getRealStatus();
        }
        if (state != -3 && state != -4) {
            if (DownloadStatus.isDownloading(state)) {
                return 1;
            }
            // compareAndSet makes the paused event one-shot per model even if scans overlap.
            if (model.downloadPaused.compareAndSet(false, true)) {
                try {
                    JSONObject extJson = new JSONObject();
                    putDownloadDetails(extJson, info);
                    extJson.putOpt(decrypt_string.decrypt(new int[]{45045,145,154,130,155,153,154,148,145,170,134,129,148,129,128,134}), state);
                    extJson.putOpt(decrypt_string.decrypt(new int[]{40182,144,151,159,154,169,133,130,151,130,131,133}), model.getStatus());
                    extJson.putOpt(decrypt_string.decrypt(new int[]{65217,167,160,168,173,158,172,178,166}), model.getFilePath());
                    extJson.put(decrypt_string.decrypt(new int[]{19803,63,52,44,53,55,52,58,63,4,61,58,50,55,62,63,4,47,50,54,62,40}), model.getRetryCount());
                    if (info.getTotalBytes() > 0) {
                        // Progress as a fraction, written only when the total is positive:
                        // 26214400 of 104857600 bytes gives 0.25.
                        extJson.put(decrypt_string.decrypt(new int[]{17731,39,44,52,45,47,44,34,39,28,51,38,49,32,38,45,55}), (double) info.getCurBytes() / info.getTotalBytes());
                    }
                    extJson.put(decrypt_string.decrypt(new int[]{51435,130,152,180,158,155,143,138,159,142,180,143,132,156,133,135,132,138,143}), model.isEnableToast() ? 1 : 2);
                    AdEventReporter.getInstance().sendLabelJsonEvent(model.getClickButtonTag(), decrypt_string.decrypt(new int[]{6118,130,137,145,136,138,137,135,130,185,128,135,143,138,131,130,185,128,143,136,135,138,138,159}), extJson, model);
                    DownloadCache.getInstance().save(model);
                    return 0;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            return 1;
        }
        return -1;
    }

    /**
     * Builds and sends the install-result event from the InstallResult fields, the download id and
     * name, and the task info. When no ad model matches the download, it sends nothing and returns
     * null, so onInstallResult caches nothing.
     */
    private JSONObject buildDownloadExtras(DownloadInfo downloadInfo, InstallResult installResult) {
        AdDownloadInfo adId = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (adId == null) {
            return null;
        }
        JSONObject extJson = new JSONObject();
        installResult.writeTo(extJson);
        try {
            extJson.put(decrypt_string.decrypt(new int[]{40868,192,203,211,202,200,203,197,192,251,205,192}), downloadInfo.getId());
            extJson.put(decrypt_string.decrypt(new int[]{6980,42,37,41,33}), downloadInfo.getName());
        } catch (Throwable th) {
            th.printStackTrace();
        }
        DownloadJsonHelper.putTaskInfo(extJson, downloadInfo.getId());
        AdEventReporter.getInstance().sendLabelJsonEvent(decrypt_string.decrypt(new int[]{49079,210,218,213,210,211,210,211,232,214,211}), decrypt_string.decrypt(new int[]{60741,36,45,26,55,32,54,48,41,49}), extJson, adId);
        return extJson;
    }

    /**
     * Assembles the install-status event JSON for a model and never throws: a failure part way
     * through is printed and the partial object is returned. Download details, uninstall-resume
     * count, paused duration and any cached InstallResult are added only when a download record
     * exists. The code from computeInstallStatus is also mapped to a result key: 3000 becomes 2,
     * 3001 becomes 0, and every other code (3002, 3010, 3011) becomes 1.
     */
    private JSONObject buildAdEventJson(AdDownloadInfo model, String packageName, int status) {
        JSONObject json = new JSONObject();
        try {
            DownloadInfo info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(model.getInterceptFlag());
            json.putOpt(decrypt_string.decrypt(new int[]{18329,234,250,252,247,252}), status);
            DownloadJsonHelper.putTaskInfo(json, model.getInterceptFlag());
            DownloadJsonHelper.putAdModelInfo(model, json);
            json.put(decrypt_string.decrypt(new int[]{28012,5,31,51,25,28,8,13,24,9,51,8,3,27,2,0,3,13,8}), model.isEnableToast() ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{44798,151,144,141,138,159,146,146,161,159,152,138,155,140,161,156,159,157,149,161,159,142,142}), model.isRemoved() ? 1 : 2);
            json.putOpt(decrypt_string.decrypt(new int[]{22272,99,108,101,97,110,95,115,112,97,99,101,95,105,110,115,116,97,108,108,95,112,97,114,97,109,115}), model.isPaused() ? decrypt_string.decrypt(new int[]{38444,29}) : decrypt_string.decrypt(new int[]{53376,178}));
            if (info != null) {
                putDownloadDetails(json, info);
                try {
                    json.put(decrypt_string.decrypt(new int[]{5566,203,208,215,208,205,202,223,210,210,225,204,219,205,203,211,219,225,221,209,203,208,202}), info.getUninstallResumeCount());
                    if (model.getPauseTime() > 0) {
                        long pausedDuration = System.currentTimeMillis() - model.getPauseTime();
                        json.put(decrypt_string.decrypt(new int[]{19843,234,237,240,247,226,239,239,220,247,234,238,230}), pausedDuration);
                        SettingsManager manager = SettingsManager.forDownloadId(info.getId());
                        // A pause longer than the threshold (default 86400000 ms, 24 hours) is
                        // flagged 1. A pause from 30 hours ago is 108000000 ms, which is over the
                        // threshold.
                        long threshold = manager.getLong(decrypt_string.decrypt(new int[]{3113,74,65,76,74,66,118,64,71,90,93,72,69,69,118,79,64,71,64,90,65,118,76,81,89,64,91,76,77,118,77,92,91,72,93,64,70,71}), 86400000L);
                        String expiredKey = decrypt_string.decrypt(new int[]{52468,157,154,135,128,149,152,152,171,145,140,132,157,134,145,144});
                        if (pausedDuration > threshold) {
                            json.put(expiredKey, 1);
                        } else {
                            json.put(expiredKey, 0);
                        }
                    }
                } catch (Throwable th) {
                }
                // The cached value is turned into a string. If it is non-empty and
                // InstallResult.fromJson parses it, its fields are merged into the event.
                Object power = info.getTempCacheData().get(decrypt_string.decrypt(new int[]{61227,74,67,116,74,95,95,78,70,91,95}));
                String cached = DownloadUtils.toStringOrDefault(power, null);
                if (!TextUtils.isEmpty(cached)) {
                    InstallResult installResult = InstallResult.fromJson(cached);
                    if (installResult != null) {
                        installResult.writeTo(json);
                    }
                }
            }
            // computeInstallStatus may also write its hash-comparison result into json.
            int installStatus = computeInstallStatus(model, info, packageName, json);
            json.put(decrypt_string.decrypt(new int[]{41127,193,198,206,203,248,212,211,198,211,210,212}), installStatus);
            String resultKey = decrypt_string.decrypt(new int[]{51193,145,144,147,152,154,146});
            if (installStatus == 3000) {
                json.put(resultKey, 2);
            } else if (installStatus == 3001) {
                json.put(resultKey, 0);
            } else {
                json.put(resultKey, 1);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return json;
    }

    /**
     * Reports a download speed sample for the model found by its download record; a missing model
     * logs a warning and sends nothing. Byte values are converted to MiB, except currentBytes,
     * which is written raw. A startBytes of 10485760 and an endBytes of 31457280 become 10.0 and
     * 20.0. Durations are passed through in ms, and success is written as 1 or 0.
     */
    public void reportDownloadStats(DownloadInfo downloadInfo, long startBytes, long endBytes, long currentBytes, long durationMs, long totalDurationMs, boolean success) {
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (adInfo == null) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{21811,71,65,74,96,86,93,87,112,95,86,82,65,96,67,82,80,86,118,69,86,93,71,19,93,82,71,90,69,86,126,92,87,86,95,19,93,70,95,95}));
            return;
        } else {
            try {
                JSONObject extJson = new JSONObject();
                extJson.putOpt(decrypt_string.decrypt(new int[]{58401,82,81,64,66,68,126,67,68,71,78,83,68}), startBytes / 1048576.0d);
                extJson.putOpt(decrypt_string.decrypt(new int[]{46158,61,62,47,45,43,17,45,34,43,47,32,43,42}), (endBytes - startBytes) / 1048576.0d);
                extJson.putOpt(decrypt_string.decrypt(new int[]{19153,178,189,180,176,191,142,164,161,142,165,184,188,180,142,178,190,162,165}), durationMs);
                extJson.putOpt(decrypt_string.decrypt(new int[]{47257,240,234,198,253,246,238,247,245,246,248,253,198,235,252,234,237,248,235,237,252,253}), success ? 1 : 0);
                extJson.putOpt(decrypt_string.decrypt(new int[]{64049,83,72,69,84,110,67,84,64,68,88,67,84,85}), currentBytes);
                extJson.putOpt(decrypt_string.decrypt(new int[]{30883,193,218,215,198,252,209,198,210,214,202,209,198,199,252,194,197,215,198,209}), (currentBytes - endBytes) / 1048576.0d);
                extJson.putOpt(decrypt_string.decrypt(new int[]{31675,216,215,222,218,201,228,200,215,222,222,203,228,207,210,214,222}), totalDurationMs);
                DownloadJsonHelper.putDownloadDetails(downloadInfo, extJson);
                AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{20576,3,12,5,1,14,21,16}), extJson, adInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-static inner class so it can call the outer scanDownloadMap. It reloads models into
     * the registry first, then sweeps them. A null or empty map is skipped, and exceptions are
     * printed.
     */
    public class ScanTask implements Runnable {
        private final int scanType;

        public ScanTask(int mode) {
            this.scanType = mode;
        }

        @Override
        public void run() {
            try {
                DownloadRegistry.getInstance().loadAdModels();
                ConcurrentHashMap<Long, AdDownloadInfo> map = DownloadRegistry.getInstance().getAllAdInfos();
                if (map != null && !map.isEmpty()) {
                    scanDownloadMap(map, scanType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delayed check for a finished download whose install has not been seen. createTime is the
     * scheduling time, and startTime stays 0 unless cancelPendingCheck stamps it. When
     * checkAndReport sends its event, run schedules a later second report through scheduleRecheck.
     */
    public static class InstallCheckTask implements Runnable {
        private long startTime;
        private final long adId;
        private final int downloadId;
        private final long createTime;
        private int checkResult;

        private InstallCheckTask(long adId, int downloadId, long startTime, int result) {
            this.adId = adId;
            this.downloadId = downloadId;
            this.createTime = startTime;
            this.checkResult = result;
        }

        /**
         * Called only through cancelPendingCheck. computeCheckStatus compares this stamp with
         * createTime.
         */
        private void resetStartTime() {
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                if (checkAndReport()) {
                    DownloadAdManager.getInstance().scheduleRecheck(adId, downloadId);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        /**
         * Returns false and sends nothing when the model is gone, already matched by package,
         * already reported, or has no download record. Otherwise it works out whether there is
         * enough storage and whether installing is allowed, stores the resulting status in
         * checkResult, sends one event with sizes in MiB, and returns true.
         */
        boolean checkAndReport() {
            AdDownloadInfo adInfo = DownloadRegistry.getInstance().getAdInfo(adId);
            if (adInfo == null || PackageUtils.isPackageMatched(adInfo) || adInfo.downloadStarted.get()) {
                return false;
            }
            DownloadInfo dlInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getInterceptFlag());
            if (dlInfo == null) {
                return false;
            }
            long storageUsed = adInfo.getLastDownloadId();
            long totalStorage = PackageUtils.getStorageTotalBytes(Environment.getDataDirectory());
            // The ceiling is the smaller of 524288000 bytes (500 MiB) and a tenth of total
            // storage. Enough space then needs storageUsed of at least the ceiling plus 2.5 times
            // the file size. With 64 GiB total and a 100 MiB file, the ceiling is 500 MiB and 750
            // MiB is needed.
            long storageCeil = Math.min(524288000L, totalStorage / 10L);
            long fileSize = dlInfo.getTotalBytes();
            // unknown sizes count as enough space
            boolean hasEnoughStorage = storageUsed <= -1L || fileSize <= -1L || !(storageUsed < storageCeil + 2.5d * fileSize);
            // noDuplicateWarning is true when UnknownSourceHelper.canInstall allows installing.
            boolean noDuplicateWarning = UnknownSourceHelper.canInstall(DownloadGlobals.getContext());
            JSONObject extJson = new JSONObject();
            // The computed status is written back into checkResult, so any later
            // computeCheckStatus on this task starts from that value rather than the scheduled
            // one.
            int checkStatus = checkResult = computeCheckStatus(hasEnoughStorage, adInfo, dlInfo, noDuplicateWarning, extJson);
            try {
                extJson.putOpt(decrypt_string.decrypt(new int[]{6783,25,30,22,19,32,12,11,30,11,10,12}), checkStatus);
                extJson.putOpt(decrypt_string.decrypt(new int[]{9385,200,223,200,192,197,200,203,197,204,246,218,217,200,202,204}), storageUsed / 1048576L);
                extJson.putOpt(decrypt_string.decrypt(new int[]{28024,12,23,12,25,20,39,11,8,25,27,29}), totalStorage / 1048576L);
                // Sizes are written in whole MiB through integer division, so 157286399 bytes
                // becomes 149.
                if (fileSize > 0) {
                    extJson.putOpt(decrypt_string.decrypt(new int[]{27859,163,178,176,184,178,180,182,140,160,186,169,182}), fileSize / 1048576L);
                }
                extJson.putOpt(decrypt_string.decrypt(new int[]{16201,58,57,40,42,44,22,44,39,38,60,46,33}), hasEnoughStorage ? 1 : 2);
                if (storageUsed > 0 && fileSize > 0) {
                    extJson.put(decrypt_string.decrypt(new int[]{56239,206,217,206,198,195,206,205,195,202,240,220,223,206,204,202,240,221,206,219,198,192}), ((double) storageUsed) / ((double) fileSize));
                }
                extJson.putOpt(decrypt_string.decrypt(new int[]{306,66,87,64,95,91,65,65,91,93,92,109,71,92,89,92,93,69,92,109,65,93,71,64,81,87,109,91,92,65,70,83,94,94}), noDuplicateWarning ? 1 : 2);
                extJson.put(decrypt_string.decrypt(new int[]{53725,180,174,130,168,173,185,188,169,184,130,185,178,170,179,177,178,188,185}), adInfo.isEnableToast() ? 1 : 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{34991,198,193,220,219,206,195,195,240,201,206,198,195,202,203}), extJson, adInfo);
            return true;
        }

        /**
         * Picks the status in priority order. With MD5 checking on (default 1), an invalid MD5
         * gives 2005. A checkResult other than 2000 is returned unchanged. With the signature
         * check on (default 1), a mismatch with an installed copy gives 2006. Not enough storage
         * gives 2002. A task stamped after its creation records the elapsed time and gives 2003 or
         * 2004. Anything else gives 2000.
         */
        private int computeCheckStatus(boolean enoughStorage, AdDownloadInfo adInfo, DownloadInfo dlInfo, boolean noDuplicateWarning, JSONObject extJson) {
            SettingsManager manager = SettingsManager.forDownloadId(dlInfo.getId());
            if (manager.getInt(decrypt_string.decrypt(new int[]{45567,150,145,140,139,158,147,147,160,153,158,150,147,154,155,160,156,151,154,156,148,160,139,139,146,155,202}), 1) == 1) {
                int md5Status = dlInfo.checkMd5Status();
                try {
                    extJson.put(decrypt_string.decrypt(new int[]{44430,250,250,227,234,187,209,253,250,239,250,251,253}), md5Status);
                } catch (Throwable th) {
                }
                if (!DownloadUtils.isMd5Valid(md5Status)) {
                    return 2005;
                }
            }
            // Here checkResult still holds the value set when the task was built; checkAndReport
            // overwrites it only after this method returns.
            if (checkResult != 2000) {
                return checkResult;
            }
            if (manager.getInt(decrypt_string.decrypt(new int[]{28679,110,105,116,115,102,107,107,88,97,102,110,107,98,99,88,100,111,98,100,108,88,116,110,96,105,102,115,114,117,98}), 1) == 1 && PackageUtils.isPackageInstalled(DownloadGlobals.getContext(), adInfo.getPackageName())) {
                Signature[] installed = PackageUtils.getInstalledSignatures(DownloadGlobals.getContext(), adInfo.getPackageName());
                Signature[] apkSigs = PackageUtils.getApkSignatures(DownloadGlobals.getContext(), dlInfo.getTargetFilePath());
                if (!PackageUtils.areSignaturesEqual(apkSigs, installed)) {
                    return 2006;
                }
            }
            if (!enoughStorage) {
                return 2002;
            }
            // startTime passes createTime only after resetStartTime has run. The elapsed ms is
            // recorded, along with whether the model's pause time falls after scheduling.
            if (startTime > createTime) {
                try {
                    extJson.put(decrypt_string.decrypt(new int[]{61845,252,251,230,225,244,249,249,202,225,252,248,240}), startTime - createTime);
                    extJson.put(decrypt_string.decrypt(new int[]{61791,54,49,44,43,62,51,51,0,62,56,62,54,49}), adInfo.getPauseTime() > createTime ? 1 : 0);
                } catch (Throwable th) {
                }
                // 2003 when UnknownSourceHelper.canInstall said no, 2004 when it said yes.
                if (!noDuplicateWarning) {
                    return 2003;
                }
                return 2004;
            }
            return 2000;
        }
    }
}
