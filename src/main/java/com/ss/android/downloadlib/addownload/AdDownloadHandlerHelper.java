/*
 * Keeps the state of one registered ad download and turns its events into listener calls and
 * reports for an AdDownloadHandler. bind loads a DownloadRequest from DownloadRegistry, and later
 * methods read its model and controller without a null check, so bind must run first.
 * startDownload picks a save directory with getDownloadDir, fills a DownloadRequestBuilder from
 * the model and downloader settings, and passes it to AdDownloadUtils.startAdDownload.
 * MessageListener posts each downloader callback to a MainThreadHandler as a what-3 message, and
 * handleDownloadMessage fans it out to the listeners held in an object store.
 * onDownloadStatusChanged and reportNotifyEvent send AdEventReporter events, and the one-shot
 * InfoCallback set by ensureCallback sends a single action event.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.download.DownloadActionListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.cleanup.DownloadProgressListener;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.EventJsonBuilder;
import com.ss.android.downloadlib.analytics.MainThreadHandler;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.utils.PermissionHelper;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.db.DownloadDatabase;
import com.ss.android.downloadlib.landing.AdOpenHandler;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.appdownloader.install.RomUtils;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.LoggingDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadHandlerHelper implements MainThreadHandler.HandlerCallback {

    /**
     * Id given to bind and used as the key for every AdEventReporter call here. startDownload
     * declares a local of the same name, so starting a download never changes this field.
     */
    private long downloadId;

    /**
     * One-shot callback: dispatchCallback and handleDownloadMessage clear it right after calling
     * it, so each installed callback fires at most once.
     */
    private InfoCallback callback;

    /**
     * Bundle loaded by bind; its model, controller, eventConfig and id fields feed every later
     * decision.
     */
    public DownloadRequest model;

    /**
     * Set by reportNotifyEvent after it sends its event, and reset only by onInfoUpdated, so one
     * notify event goes out per info update.
     */
    private boolean reported = false;

    private AdDownloadHandler downloadHandler;

    /**
     * Calls the pending callback and then drops it. With no callback pending this does nothing, so
     * repeated calls are harmless until ensureCallback installs a new one.
     */
    public void dispatchCallback(DownloadInfo value) {
        if (callback != null) {
            callback.accept(value);
            callback = null;
        }
    }

    public interface InfoCallback {
        void accept(DownloadInfo value);
    }

    /**
     * The handler is used for the compliance dialog, quick-app opening and finishDownload in
     * handleDownloadStart.
     */
    public AdDownloadHandlerHelper(AdDownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    public void bind(long id) {
        this.downloadId = id;
        // The bundle is stored even when it is invalid, so later calls still read it after the
        // warning below.
        model = DownloadRegistry.getInstance().getDownloadBundle(id);
        if (model.isInvalid()) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{30933, 166, 176, 161, 148, 177, 156, 177,
                    245, 152, 186, 177, 176, 185, 151, 186, 173, 245, 187, 186, 161, 131, 180, 185, 188, 177}));
        }
    }

    /**
     * Resets the reported flag first, so the next reportNotifyEvent sends again, and then hands
     * the new info to any pending callback.
     */
    public void onInfoUpdated(DownloadInfo info) {
        reported = false;
        dispatchCallback(info);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Sends at most one typed event per update, and only for ad download models.
     */
    void reportNotifyEvent(DownloadInfo info) {
        if (AdDownloadUtils.isAdDownloadModel(model.model) && !reported) {
            // Status 2 means no file on disk (info null or target path missing) and 1 means the
            // file exists. For example, a null info gives 2.
            int clickStatus = (info == null || !PackageUtils.isFileExists(info.getTargetFilePath()))
                    ? 2 : 1;

            AdEventReporter.getInstance().sendTypedEvent(decrypt_string.decrypt(new int[]{26269, 251, 244, 241, 248,
                    194, 238, 233, 252, 233, 232, 238}), clickStatus, model);
            reported = true;
        }
    }

    /**
     * Installs a callback only when none is pending, so an earlier one is never replaced. The
     * lambda reads the downloadId field when it runs, not when it is created.
     */
    void ensureCallback() {
        if (this.callback == null) {
            this.callback = info -> AdEventReporter.getInstance().sendDownloadActionEvent(AdDownloadHandlerHelper.this.downloadId, 2, info);
        }
    }

    /**
     * True in two cases: the package is installed and the controller uses link mode, or the
     * package is not installed and a finished download file is still on disk.
     */
    boolean shouldResumeFor(DownloadInfo info) {
        return isInstalledWithLinkMode() || (
                !PackageUtils.isModelPackageMatched(model.model) && isSavedFileValid(info));
    }

    private boolean isInstalledWithLinkMode() {
        return PackageUtils.isModelPackageMatched(model.model) && AdDownloadUtils.isLinkMode(model.controller.getLinkMode());
    }

    private boolean isSavedFileValid(DownloadInfo info) {
        // -3 is the status MessageListener posts from onSuccessed, and the file must still exist
        // under the save path and name.
        return info != null && info.getStatus() == -3
                && DownloadUtils.fileExists(info.getSavePath(), info.getName());
    }

    /**
     * Returns true when the click was handled here. An installed package is opened directly;
     * otherwise direct download, compliance dialog or quick-app handling is tried, depending on
     * the mode and the choice.
     */
    boolean handleDownloadStart(Context activity, int choice, boolean force) {
        if (PackageUtils.isModelPackageMatched(model.model)) {
            AdDownloadInfo info = DownloadRegistry.getInstance().getAdInfo(model.id);
            if (info != null) {
                // Clears the notification for this download before opening the installed app.
                DownloadNotificationManager.getInstance().removeNotification(info.getInterceptFlag());
            }
            return AdOpenHandler.handleAdClick(model);
        }

        // Direct handling needs three things: shouldDownloadDirectly(choice), a non-empty package
        // name, and the extra-config int under this key not equal to 1. A missing key reads as 0,
        // so it passes.
        if (shouldDownloadDirectly(choice) && !TextUtils.isEmpty(model.model.getPackageName()) && DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{41117, 249, 244, 238, 252, 255, 241, 248, 194, 240, 252,
                239, 246, 248, 233})) != 1) {
            // If AdOpenHandler handles the status itself, that ends the click; otherwise a
            // compliant button hands over to the compliance dialog.
            if (AdOpenHandler.handleDownloadStatus(model, choice)) {
                return true;
            }
            if (downloadHandler.isButtonCompliant()) {
                return downloadHandler.handleComplianceDialog(true);
            }
            return false;
        } else {
            // Download mode 4 with force set tries the quick app first. Only when that fails is
            // the download finished and true returned; a successful open falls through to false.
            if (force && model.controller.getDownloadMode() == 4) {
                if (!downloadHandler.tryOpenQuickApp()) {
                    downloadHandler.finishDownload(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mode 2 with type 2 always gives true. Mode 2 with type 1 gives true only when the
     * extra-config int under this key is 1 (default 0). Any other mode gives false; for example,
     * mode 1 with type 2 gives false.
     */
    public boolean shouldDownloadDirectly(int type) {
        if (model.controller.getDownloadMode() == 2 && type == 2) {
            return true;
        } else {
            if (model.controller.getDownloadMode() == 2 && type == 1) {
                return DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{9987, 103, 106, 112,
                        98, 97, 111, 102, 92, 111, 115, 92, 106, 101, 92, 110, 98, 113, 104, 102, 119}), 0) == 1;
            }
        }
        return false;
    }

    /**
     * The package check uses the model passed in, but shouldDownloadDirectly still reads the
     * controller of the bound request.
     */
    public boolean canDownloadWithModel(int type, DownloadModel model) {
        return RomUtils.isHarmonyRom() && shouldDownloadDirectly(type) && !PackageUtils.isModelPackageMatched(model);
    }

    /**
     * Auto mode needs download mode 1 and no quick app; with a quick app present it always gives
     * false.
     */
    boolean isAutoMode(boolean hasQuickApp) {
        return !hasQuickApp && model.controller.getDownloadMode() == 1;
    }

    /**
     * Result is passed to AdDownloadUtils.startAdDownload: true needs a non-null model with
     * package name and URL, plus a controller that asks to be added to the download manager.
     */
    private boolean isDownloadable() {
        return hasValidPackageAndUrl() && isAddedToManager();
    }

    private boolean hasValidPackageAndUrl() {
        return model.model != null && !TextUtils.isEmpty(model.model.getPackageName()) && !TextUtils.isEmpty(model.model.getDownloadUrl());
    }

    private boolean isAddedToManager() {
        return model.controller.isAddToDownloadManage();
    }

    /**
     * Skips the permission request when the configured file path lies under the app data directory
     * or under the parent of the external cache dir. Any exception in that second check, such as a
     * null cache dir, falls through to the request.
     */
    void downloadWithCallback(PermissionCallback permissionCallback) {
        if (!TextUtils.isEmpty(model.model.getFilePath())) {
            String fileDir = model.model.getFilePath();
            if (fileDir.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                permissionCallback.onGranted();
                return;
            }
            try {
                if (fileDir.startsWith(DownloadGlobals.getContext().getExternalCacheDir().getParent())) {
                    permissionCallback.onGranted();
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        // Wraps the caller's callback so that a denial also shows a toast and sends action event 1
        // before the denial is forwarded.
        checkPermissionAndDownload(new PermissionCallback() {
            @Override
            public void onGranted() {
                permissionCallback.onGranted();
            }

            @Override
            public void onDenied(String prompt) {
                DownloadGlobals.getDownloadDepend().showToast(1, DownloadGlobals.getContext(), model.model,
                        decrypt_string.decrypt(new int[]{15455, 89335, 90541, 83422, 87869, 95008, 84343, 91911, 93431,
                                88860, 109071, 115539, 112552, 90071, 88860, 92241, 93650, 94804, 111394}), null, 1);
                AdEventReporter.getInstance().sendDownloadAction(downloadId, 1);
                permissionCallback.onDenied(prompt);
            }
        });
    }

    /**
     * permissionCallback may be null. Every path checks it before calling it.
     */
    private void checkPermissionAndDownload(PermissionCallback permissionCallback) {
        // If the first permission named here is already held, the caller is granted at once and no
        // request is made.
        if (PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{53095, 6, 9, 3, 21, 8, 14, 3, 73, 23, 2,
                21, 10, 14, 20, 20, 14, 8, 9, 73, 48, 53, 46, 51, 34, 56, 34, 63, 51, 34, 53, 41, 38, 43, 56, 52, 51, 40,
                53, 38, 32, 34}))) {
            if (permissionCallback != null) {
                // 拥有权限
                permissionCallback.onGranted();
            }
            return;
        }
        // When isTargetSdk33 is true, holding any of three permissions counts as granted.
        // Otherwise the variable is replaced by a different name, and that single name is the one
        // requested below.
        boolean targetsTiramisu = PackageUtils.isTargetSdk33();
        String permission = decrypt_string.decrypt(new int[]{21589, 52, 59, 49, 39, 58, 60, 49, 123, 37, 48, 39, 56,
                60, 38, 38, 60, 58, 59, 123, 7, 16, 20, 17, 10, 24, 16, 17, 28, 20, 10, 28, 24, 20, 18, 16, 6});

        if (targetsTiramisu) {
            if (PermissionHelper.hasPermission(permission)
                    || PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{29440, 97, 110, 100, 114, 111,
                    105, 100, 46, 112, 101, 114, 109, 105, 115, 115, 105, 111, 110, 46, 82, 69, 65, 68, 95, 77, 69, 68,
                    73, 65, 95, 65, 85, 68, 73, 79}))
                    || PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{1211, 218, 213, 223, 201, 212,
                    210, 223, 149, 203, 222, 201, 214, 210, 200, 200, 210, 212, 213, 149, 233, 254, 250, 255, 228, 246,
                    254, 255, 242, 250, 228, 237, 242, 255, 254, 244}))) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
                return;
            }
        } else {
            permission = decrypt_string.decrypt(new int[]{18333, 252, 243, 249, 239, 242, 244, 249, 179, 237, 248, 239,
                    240, 244, 238, 238, 244, 242, 243, 179, 207, 216, 220, 217, 194, 216, 197, 201, 216, 207, 211, 220,
                    209, 194, 206, 201, 210, 207, 220, 218, 216});
        }

        // Requests only the one permission left in the variable and forwards the result, guarding
        // against a null callback.
        PermissionHelper.requestPermissions(new String[]{permission}, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            }

            @Override
            public void onDenied(String prompt) {
                if (permissionCallback != null) {
                    permissionCallback.onDenied(prompt);
                }
            }
        });
    }

    /**
     * Handles only what == 3, which is the code MessageListener.sendEvent posts; arg1 carries the
     * status that listener chose (1 prepare, 2 start, 4 progress, -2 pause, -3 success, -1
     * failure, -4 cancel, 11 onWaitingCompleteHandlers). msg.obj is assumed to be a non-null DownloadInfo.
     */
    void handleDownloadMessage(Message msg, DownloadShortInfo shortInfo, Map<Integer, Object> objectStore) {
        // Messages with any other what code, and null messages, are ignored.
        if (msg != null && msg.what == 3) {
            DownloadInfo info = (DownloadInfo) msg.obj;
            if (msg.arg1 == 1 || msg.arg1 == 6) {
            } else if (msg.arg1 == 2) {
                // The model event is dispatched once per download. Clearing the flag stops later
                // start messages from sending it again, unless startDownload sets it back for
                // model type 3.
                if (info.isFirstDownload()) {
                    DownloadTaskManager.getInstance().dispatchModelEvent(this.model.model, this.model.controller, this.model.eventConfig);
                    info.setFirstDownload(false);
                }
                AdEventReporter.getInstance().sendDownloadInfoEvent(info);
            }
            // shortInfo is refreshed and scaled before any listener sees it, so every listener
            // gets the same values.
            shortInfo.updateFromNewDownloadInfo(info);
            ProgressScaler.scaleShortInfo(shortInfo);

            // The switch below acts only on mapped codes 1, 2 and 3. Any other code updates
            // shortInfo but notifies no listener.
            int actualStatus = AppInstallHelper.mapStatusToCode(info.getStatus());

            long totalBytes = info.getTotalBytes();
            // The multiplication runs in long before the cast. For example, 250 of 1000 bytes
            // gives 25, and an unknown total of 0 gives 0 instead of dividing by zero.
            int progress = totalBytes > 0 ? (int) (info.getCurBytes() * 100 / totalBytes) : 0;
            // The pending callback fires only once the total size is known, or when the setting
            // under this key allows it without a size.
            if (totalBytes > 0 || SettingsManager.getDefaultInstance().isEnabled(decrypt_string.decrypt(new int[]{39939,
                    101, 106, 123, 92, 96, 111, 106, 96, 104, 92, 112, 119, 98, 113, 119}))) {
                if (this.callback != null) {
                    this.callback.accept(info);
                    this.callback = null;
                }
            }
            List<DownloadStatusChangeListener> listeners = getStatusListeners(objectStore);
            for (DownloadStatusChangeListener listener : listeners) {
                switch (actualStatus) {
                    case 1:
                        // Raw status 11 goes to the action listeners instead of onDownloadActive.
                        // Because this loop sits inside the loop over status listeners, each
                        // action listener is called once for every status listener found.
                        if (info.getStatus() == 11) {
                            for (DownloadActionListener actionListener : getActionListeners(objectStore)) {
                                actionListener.onDownloadAction(info);
                            }
                        } else {
                            listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                        }
                        break;
                    case 2:
                        listener.onDownloadPaused(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                        break;
                    case 3:
                        // Code 3 covers the end states: cancel (-4) becomes idle, failure (-1)
                        // becomes failed, and success (-3) becomes installed or finished depending
                        // on whether the package is already present.
                        if (info.getStatus() == -4) {
                            listener.onIdle();
                        } else if (info.getStatus() == -1) {
                            listener.onDownloadFailed(shortInfo);
                        } else if (info.getStatus() == -3) {
                            if (PackageUtils.isModelPackageMatched(this.model.model)) {
                                listener.onInstalled(shortInfo);
                            } else {
                                listener.onDownloadFinished(shortInfo);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns 0 without starting anything when activity is null; otherwise returns the id from
     * AdDownloadUtils.startAdDownload.
     */
    int startDownload(Context activity, IDownloadListener messageListener) {
        if (activity == null) {
            return 0;
        }
        Map<String, String> map = model.model.getHeaders();
        List<KeyValuePair> headers;
        headers = new ArrayList<>();

        // The log-extra header is added first, when the extra-config int under this key is 1 (the
        // default) and logExtra is not empty.
        if (DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{25888, 69, 78, 65, 66, 76,
                69, 127, 83, 69, 78, 68, 127, 67, 76, 73, 67, 75, 127, 73, 68, 127, 73, 78, 127, 65, 80, 75})
                , 1) == 1 && !TextUtils.isEmpty(model.model.getLogExtra())) {
            KeyValuePair keyValuePair = parseLogExtra(model.model.getLogExtra());
            if (keyValuePair != null) {
                headers.add(keyValuePair);
            }
        }

        // Model headers are added after the log-extra pair, in map iteration order, and null
        // entries are skipped.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null) {
                    headers.add(new KeyValuePair(entry.getKey(), entry.getValue()));
                }
            }
        }
        // The model id, jump URL, toast flag and model type are packed into the event tag carried
        // by the download.
        String extra = EventJsonBuilder.buildJson(String.valueOf(model.model.getId()),
                model.model.getNotificationJumpUrl(),
                model.model.isShowToast(), String.valueOf(model.model.getModelType()));
        SettingsManager downloadSetting = DownloadSettingUtils.wrapDownloaderSettings(model.model);
        JSONObject json = DownloadSettingUtils.getDownloadSettings(model.model);
        // When the controller's enableAH is false, the settings JSON passed to the builder has an
        // empty JSONArray put under this key.
        if (!model.controller.enableAH()) {
            json = PackageUtils.cloneJson(json);
            PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{18086, 199, 206, 249, 214, 202, 199, 200,
                    213}), new JSONArray());
        }
        // Ad models and type-two models always use executor group 4, whatever the model asks for.
        int extGroup = model.model.getExecutorGroup();
        if (model.model.isAd() || AdDownloadUtils.isTypeTwoModel(model.model)) {
            extGroup = 4;
        }
        String downloadDir = getDownloadDir(downloadSetting);
        // The storage key comes from both the URL and the chosen directory, so an earlier download
        // of the same URL finds its existing DownloadInfo only if it used the same directory.
        int downloadId = DownloaderHub.computeStorageKeyId(model.model.getDownloadUrl(), downloadDir);
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
        // For model type 3, an existing record is marked as a first download again, so the next
        // start message in handleDownloadMessage dispatches the model event once more.
        if (downloadInfo != null && 3 == model.model.getModelType()) {
            downloadInfo.setFirstDownload(true);
        }

        // Notifications come every 1000 ms or 100 steps. Auto resume and forced redownload are on,
        // the retry count defaults to 5, and a separate process is used when the model asks for
        // one or the setting under this key is 1.
        DownloadRequestBuilder builder = new DownloadRequestBuilder(activity, model.model.getDownloadUrl())
                .setBackupUrls(model.model.getBackupUrls()).setTitle(model.model.getName()).setEventTag(extra).setHeaders(headers).
                        setShowNotification(model.model.isShowNotification()).setNeedWifi(model.model.isNeedWifi()).setFileName(model.model.getFileName()).setSavePath(downloadDir).
                        setAppIcon(model.model.getAppIcon()).setMd5(model.model.getMd5()).setMonitorScene(model.model.getSdkMonitorScene()).
                        setExpectFileLength(model.model.getExpectFileLength()).
                        setDownloadListener(messageListener).setIndependentProcess(model.model.needIndependentProcess() || downloadSetting.getInt(decrypt_string.decrypt(new int[]{51960, 150, 157, 157, 156,
                        167, 145, 150, 156, 157, 136, 157, 150, 156, 157, 150, 140, 167, 136, 138, 151, 155, 157, 139, 139}), 0) == 1).
                        setUriProvider(model.model.getDownloadFileUriProvider()).setAutoInstallWithoutNotify(model.model.autoInstallWithoutNotification()).
                        setPackageName(model.model.getPackageName()).setNotifyInterval(1000).setNotifyStep(100).
                        setExtraJson(json).
                        setAutoResume(true).setForceRedownload(true).setRetryCount(downloadSetting.getInt(decrypt_string.decrypt(new int[]{64598, 36, 51, 34, 36, 47, 9, 53, 57, 35, 56, 34}), 5)).
                        setPriority(downloadSetting.getInt(decrypt_string.decrypt(new int[]{49996, 46, 45, 47, 39, 57, 60, 19, 57, 62, 32, 19, 62, 41, 56,
                        62, 53, 19, 47, 35, 57, 34, 56}), 0)).setForceRedownload(true).setSilent(downloadSetting.getInt(decrypt_string.decrypt(new int[]{14917, 43, 32, 32, 33, 26, 45, 32, 36, 33, 26, 38, 42, 43, 43,
                        32, 38, 49, 44, 42, 43}), 0) == 1).
                        setNeedHttpsToHttpRetry(downloadSetting.getInt(decrypt_string.decrypt(new int[]{50279, 9, 2, 2, 3, 56, 15, 19, 19, 23, 20, 56, 19, 8, 56, 15,
                        19, 19, 23, 56, 21, 2, 19, 21, 30}), 0) == 1).
                        setNeedRetryDelay(downloadSetting.getInt(decrypt_string.decrypt(new int[]{15288, 214, 221, 221, 220, 231, 219, 208, 205, 214, 211, 231,
                        220, 215, 207, 214, 223, 202, 217, 220, 221, 231, 202, 221, 204, 202, 193}), 1) == 1).setBackgroundDownload(downloadSetting.getInt(decrypt_string.decrypt(new int[]{21751, 153, 146, 146, 147, 168, 133, 146, 131, 133, 142, 168,
                        147, 146, 155, 150, 142}), 0) == 1).setRetryDelayTimeArray(downloadSetting.getString(decrypt_string.decrypt(new int[]{64282, 104, 127, 110, 104, 99, 69, 126, 127, 118, 123, 99, 69,
                        110, 115, 119, 127, 69, 123, 104, 104, 123, 99}))).
                        setNeedDefaultHttpServiceBackUp(downloadSetting.getInt(decrypt_string.decrypt(new int[]{48401, 127, 116, 116, 117, 78, 99, 116, 100, 98, 116, 78, 99,
                        100, 127, 127, 112, 115, 125, 116}), 0) == 1).setExecutorGroup(extGroup).setAutoInstall(model.model.isAutoInstall()).
                        setDistinctDir(model.model.distinctDir());
        // An empty model mime type falls back to the fixed type below.
        if (!TextUtils.isEmpty(model.model.getMimeType())) {
            builder.setMimeType(model.model.getMimeType());
        } else {
            builder.setMimeType(decrypt_string.decrypt(new int[]{41039, 46, 63, 63, 35, 38, 44, 46, 59, 38, 32, 33, 96,
                    57, 33, 43, 97, 46, 33, 43, 61, 32, 38, 43, 97, 63, 46, 44, 36, 46, 40, 42, 98, 46, 61, 44, 39, 38, 57,
                    42}));
        }
        // When this setting is 1, the notification and silent-install values set in the chain
        // above are overridden.
        if (downloadSetting.getInt(decrypt_string.decrypt(new int[]{59530, 228, 229, 254, 227, 236, 227, 233, 235, 254,
                227, 229, 228, 213, 229, 250, 254, 213, 184}), 0) == 1) {
            builder.setShowNotification(false);
            builder.setAutoInstallWithoutNotify(true);
        }

        // The disk-space handler is attached only when this setting is 1. It learns the download
        // id only after the start returns.
        DownloadProgressListener listener = null;
        if (downloadSetting.getInt(decrypt_string.decrypt(new int[]{33705, 202, 197, 204, 200, 219, 246, 218, 217, 200,
                202, 204, 246, 220, 218, 204, 246, 205, 192, 218, 194, 246, 193, 200, 199, 205, 197, 204, 219}), 0) == 1) {
            listener = new DownloadProgressListener();
            builder.setDiskSpaceHandler(listener);
        }
        // A task key is set only for AdDownloadModel instances that carry a non-empty one.
        if (model.model instanceof AdDownloadModel && !TextUtils.isEmpty(((AdDownloadModel) model.model).getTaskKey())) {
            builder.setTaskKey(((AdDownloadModel) model.model).getTaskKey());
        }
        downloadId = AdDownloadUtils.startAdDownload(model, isDownloadable(), builder);
        if (listener != null) {
            listener.setDownloadId(downloadId);
        }
        return downloadId;
    }

    /**
     * Choose the save directory in this order: the model's file path; the save path of an earlier
     * download of the same URL, when still usable; then a directory chosen by download mode.
     */
    private String getDownloadDir(SettingsManager downloadSetting) {
        if (!TextUtils.isEmpty(model.model.getFilePath())) {
            return model.model.getFilePath();
        }
        DownloadInfo downloadInfo = AppDownloadManager.getInstance().findDownloadInfo(DownloadGlobals.getContext(), model.model.getDownloadUrl());

        boolean hasPermission;
        // The storage check differs by target: below 33 one permission decides, and at 33 any of
        // three permissions counts.
        if (!PackageUtils.isTargetSdk33()) {
            hasPermission = PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{30153, 168, 167, 173, 187,
                    166, 160, 173, 231, 185, 172, 187, 164, 160, 186, 186, 160, 166, 167, 231, 158, 155, 128, 157, 140,
                    150, 140, 145, 157, 140, 155, 135, 136, 133, 150, 154, 157, 134, 155, 136, 142, 140}));
        } else {
            hasPermission =
                    PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{40598, 247, 248, 242, 228, 249,
                            255, 242, 184, 230, 243, 228, 251, 255, 229, 229, 255, 249, 248, 184, 196, 211, 215, 210,
                            201, 219, 211, 210, 223, 215, 201, 223, 219, 215, 209, 211, 197}))
                            || PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{46669, 44, 35, 41, 63,
                            34, 36, 41, 99, 61, 40, 63, 32, 36, 62, 62, 36, 34, 35, 99, 31, 8, 12, 9, 18, 0, 8, 9, 4,
                            12, 18, 12, 24, 9, 4, 2}))
                            || PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{12724, 213, 218, 208,
                            198, 219, 221, 208, 154, 196, 209, 198, 217, 221, 199, 199, 221, 219, 218, 154, 230, 241,
                            245, 240, 235, 249, 241, 240, 253, 245, 235, 226, 253, 240, 241, 251}));
        }

        String installDirStr = getExternalDownloadDir();
        // An earlier path is reused when permission is held, when it is under the data directory,
        // or when it is under the external download directory.
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getSavePath())) {
            String downloadedPath = downloadInfo.getSavePath();
            if (hasPermission || downloadedPath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                return downloadedPath;
            }
            try {
                if (!TextUtils.isEmpty(installDirStr) && downloadedPath.startsWith(installDirStr)) {
                    return downloadedPath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An earlier download whose path can no longer be used is cancelled before a new
            // directory is chosen.
            Downloader.getInstance(DownloaderHub.getAppContext()).cancel(downloadInfo.getId());
        }
        JSONObject jsonObject = new JSONObject();
        String path = decrypt_string.decrypt(new int[]{4660, 64, 64, 80, 91, 67, 90, 88, 91, 85, 80, 81, 70, 107, 87,
                91, 80, 81});
        // The reported value is 1 when permission is held and 2 otherwise.
        int localStore = hasPermission ? 1 : 2;

        try {
            jsonObject.putOpt(path, localStore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{60279, 27, 22, 21, 18, 27, 40, 18,
                15, 3, 18, 5, 25, 22, 27, 40, 7, 18, 5, 26, 30, 4, 4, 30, 24, 25}), jsonObject, model);

        String defaultSavePath = null;
        try {
            defaultSavePath = AppInstallHelper.getDefaultSavePath();
        } catch (Exception ignored) {
        }
        // Mode 0 uses the default path. Mode 4, or mode 2 without permission, uses the private
        // files dir. Mode 3, or mode 1 without permission, uses the external download dir. For
        // example, mode 1 with permission falls through to the default path.
        int downloadMode = DownloadSettingUtils.getDownloadMode(downloadSetting);
        if (downloadMode != 0) {
            if (downloadMode != 4 && (hasPermission || downloadMode != 2)) {
                // A null external download directory also falls back to the default path.
                if ((downloadMode == 3 || !hasPermission && downloadMode == 1) && !TextUtils.isEmpty(installDirStr)) {
                    return installDirStr;
                }
            } else {
                //私有目录
                File filesDir = DownloadGlobals.getContext().getFilesDir();
                // If the files directory still does not exist after mkdirs, the default path is
                // returned instead.
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                if (filesDir.exists()) {
                    return filesDir.getAbsolutePath();
                }
            }
        }
        return defaultSavePath;

    }


    /**
     * 获取android/data/包名/files/Download 外部下载根路径
     */
    public String getExternalDownloadDir() {
        // getExternalFilesDir returns null when external storage is unavailable, and in that case
        // this method returns null.
        File installDir = DownloadGlobals.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (installDir != null) {
            if (!installDir.exists()) {
                installDir.mkdirs();
            }

            // Returns null when the directory could not be created.
            if (installDir.exists()) {
                return installDir.getAbsolutePath();
            }
        }

        return null;
    }

    /**
     * Does nothing when the model or info is null, or when the download id is 0.
     */
    void onDownloadStatusChanged(DownloadInfo info, boolean downloaded) {
        if (model.model != null && info != null) {
            if (info.getId() != 0) {
                int actualStatus = info.getStatus();
                // Failure or cancel always sends click event 2. Any other status sends it for ad
                // models, or, for others, only when downloaded, the database reports installed,
                // and the status is pause or success.
                if (actualStatus == -1 || actualStatus == -4) {
                    AdEventReporter.getInstance().sendClickEvent(downloadId, 2);
                } else {
                    if (AdDownloadUtils.isAdDownloadModel(model.model)) {
                        AdEventReporter.getInstance().sendClickEvent(downloadId, 2);
                    } else if (downloaded && DownloadDatabase.getInstance().isInstalled()) {
                        if (actualStatus == -2 || actualStatus == -3) {
                            AdEventReporter.getInstance().sendClickEvent(downloadId, 2);
                        }
                    }
                }

                // Action event codes: 3 for the active statuses, 4 for pause, and 5 for success
                // when the package is not yet installed. Statuses not listed send nothing.
                switch (actualStatus) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        AdEventReporter.getInstance().sendDownloadActionEvent(downloadId, 3, info);
                        break;
                    case -1:
                    case -4:
                        // After failure or cancel, a pending callback is kept or created, and an
                        // AdDownloadInfo keyed by the download's id is stored in the registry.
                        ensureCallback();
                        DownloadRegistry.getInstance().putAdInfo(
                                new AdDownloadInfo(model.model, model.eventConfig, model.controller, info.getId()));

                        break;
                    case -3://下载完成
                        // If the package is already installed at success, only an info log is
                        // written and no action event is sent.
                        if (PackageUtils.isModelPackageMatched(model.model)) {
                            Logger.getInstance().logInfo(decrypt_string.decrypt(new int[]{44251, 136, 142, 152, 152,
                                    158, 136, 136, 158, 159, 251, 178, 168, 146, 181, 168, 175, 186, 183, 183, 190, 191,
                                    154, 171, 171}));
                        } else {
                            AdEventReporter.getInstance().sendDownloadActionEvent(downloadId, 5, info);
                            // An extra click event is sent only when downloaded, the database
                            // reports downloading, and there is no record for this id and
                            // logExtra.
                            if (downloaded && DownloadDatabase.getInstance().isDownloading()
                                    && !DownloadDatabase.getInstance().hasRecord(downloadId,
                                    model.model.getLogExtra())) {
                                AdEventReporter.getInstance().sendClickEvent(downloadId, 2);
                            }
                        }
                        break;
                    case -2://暂停下载
                        AdEventReporter.getInstance().sendDownloadActionEvent(downloadId, 4, info);
                        if (downloaded && DownloadDatabase.getInstance().isDownloading()
                                && !DownloadDatabase.getInstance().hasRecord(downloadId,
                                model.model.getLogExtra())) {
                            AdEventReporter.getInstance().sendClickEvent(downloadId, 2);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Unlike handleDownloadMessage, this switch reads the raw status directly, and the caller
     * decides through getAuthorityState whether success counts as installed.
     */
    void notifyListeners(DownloadInfo info, DownloadShortInfo shortInfo, List<DownloadStatusChangeListener> listeners, boolean getAuthorityState) {
        if (listeners.isEmpty()) {
            return;
        }
        if (info != null && shortInfo != null) {
            int progress = 0;
            try {
                // Any exception from the division is caught, and a negative result is clamped to
                // 0. For example, cur -5 of total 100 gives -5, which becomes 0.
                progress = info.getTotalBytes() > 0 ? (int) (info.getCurBytes() * 100 / info.getTotalBytes()) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (progress < 0) {
                progress = 0;
            }
            shortInfo.updateFromNewDownloadInfo(info);
            ProgressScaler.scaleShortInfo(shortInfo);
            for (DownloadStatusChangeListener listener : listeners) {
                switch (info.getStatus()) {
                    // Cancel and status 0 show as installed when the package is present, with
                    // shortInfo.status rewritten to -3; otherwise they show as idle.
                    case -4:
                    case 0:
                        if (PackageUtils.isModelPackageMatched(model.model)) {
                            shortInfo.status = -3;
                            listener.onInstalled(shortInfo);
                        } else {
                            listener.onIdle();
                        }
                        break;
                    case -3:
                        if (getAuthorityState) {
                            listener.onInstalled(shortInfo);
                        } else {
                            listener.onDownloadFinished(shortInfo);
                        }
                        break;
                    case -2:
                        listener.onDownloadPaused(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                        break;
                    case -1:
                        listener.onDownloadFailed(shortInfo);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                        break;
                    // Status 11 goes to onDownloadAction only for listeners that also implement
                    // DownloadActionListener; other listeners just see active progress.
                    case 11:

                        if (listener instanceof DownloadActionListener) {
                            ((DownloadActionListener) listener).onDownloadAction(info);
                        } else {
                            listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                        }
                        break;
                }
            }
        } else {
            // Without info or shortInfo there is nothing to report, so every listener is reset to
            // idle.
            for (DownloadStatusChangeListener listener : listeners) {
                listener.onIdle();
            }
        }
    }

    /**
     * Collects listeners stored directly or behind a SoftReference or WeakReference. Cleared
     * references are skipped, the order follows the map's values, and a null or empty store gives
     * an empty list.
     */
    public static List<DownloadStatusChangeListener> getStatusListeners(Map<Integer, Object> objectStore) {
        List<DownloadStatusChangeListener> listeners = new ArrayList<>();
        if (objectStore != null && !objectStore.isEmpty()) {
            for (Object item : objectStore.values()) {
                if (item instanceof DownloadStatusChangeListener) {
                    listeners.add((DownloadStatusChangeListener) item);
                } else if (item instanceof SoftReference && ((SoftReference) item).get() instanceof DownloadStatusChangeListener) {
                    listeners.add((DownloadStatusChangeListener) ((SoftReference) item).get());
                } else if (item instanceof WeakReference && ((WeakReference) item).get() instanceof DownloadStatusChangeListener) {
                    listeners.add((DownloadStatusChangeListener) ((WeakReference) item).get());
                }
            }
        }
        return listeners;
    }

    /**
     * Same unwrapping as getStatusListeners. An object that implements both interfaces appears in
     * both lists.
     */
    public static List<DownloadActionListener> getActionListeners(Map<Integer, Object> objectStore) {
        List<DownloadActionListener> listeners = new ArrayList<>();
        if (objectStore != null && !objectStore.isEmpty()) {
            for (Object item : objectStore.values()) {
                if (item instanceof DownloadActionListener) {
                    listeners.add((DownloadActionListener) item);
                } else if (item instanceof SoftReference && ((SoftReference) item).get() instanceof DownloadActionListener) {
                    listeners.add((DownloadActionListener) ((SoftReference) item).get());
                } else if (item instanceof WeakReference && ((WeakReference) item).get() instanceof DownloadActionListener) {
                    listeners.add((DownloadActionListener) ((WeakReference) item).get());
                }
            }
        }
        return listeners;
    }

    /**
     * Carries downloader callbacks to the main-thread handler, which is where
     * handleDownloadMessage reads them.
     */
    public static class MessageListener extends LoggingDownloadListener {

        private MainThreadHandler handler;

        MessageListener(MainThreadHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onPrepare(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, 1);
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, 2);
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, 4);
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, -2);
        }

        @Override
        public void onSuccessed(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, -3);
        }

        @Override
        public void onFailed(DownloadInfo downloadInfo, BaseException ex) {
            sendEvent(downloadInfo, -1);
        }

        @Override
        public void onCanceled(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, -4);
        }

        @Override
        public void onWaitingCompleteHandlers(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, 11);
        }

        /**
         * Message.obtain reuses a pooled message. The what, obj and arg1 values set here are
         * exactly what handleDownloadMessage reads.
         */
        private void sendEvent(DownloadInfo downloadInfo, int status) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = downloadInfo;
            msg.arg1 = status;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns null for empty input or JSON that cannot be parsed (the exception is logged). For
     * valid JSON the pair is always returned, and optString gives an empty value when the key is
     * absent.
     */
    private KeyValuePair parseLogExtra(String logExtra) {
        final String UI = decrypt_string.decrypt(new int[]{47062, 181, 186, 191, 181, 189, 191, 178});
        try {
            if (!TextUtils.isEmpty(logExtra)) {
                JSONObject jsonObject = new JSONObject(logExtra);
                String value = jsonObject.optString(UI);
                return new KeyValuePair(UI, value);
            }
        } catch (JSONException e) {
            DownloadGlobals.getErrorHandler().logException(e, decrypt_string.decrypt(new int[]{19116, 220, 205, 222,
                    223, 201, 224, 195, 203, 233, 212, 216, 222, 205, 140, 233, 222, 222, 195, 222}));
        }
        return null;
    }
}
