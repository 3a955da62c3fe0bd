/*
 * Drives one ad-linked download from binding through start, user click and completion callbacks.
 * Callers bind a model, controller, event config, context and status listeners, and each of these
 * is registered in DownloadRegistry under the model's id. start then runs InfoLoadTask off the
 * main thread to find an existing DownloadInfo and attach downloadListener to it. Progress from
 * the downloader arrives as what-3 messages on mainHandler and is handed to
 * AdDownloadHandlerHelper together with the listener map. A user click enters handleUserChoice,
 * which may go through a compliance request or a quick-app launch before reaching startOrResume;
 * that method either starts a new task through permission and free-space checks or acts on the
 * existing task by its status.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.executor.async.BaseAsyncTask;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DefaultStatusChangeListener;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.pending.PendingListener;
import com.ss.android.downloadlib.addownload.compliance.ComplianceRequester;
import com.ss.android.downloadlib.addownload.compliance.ResultCallback;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.addownload.model.DownloadState;
import com.ss.android.downloadlib.addownload.model.ProgressReporter;
import com.ss.android.downloadlib.addownload.handler.DownloadHandlerDispatcher;
import com.ss.android.downloadlib.addownload.handler.AppDownloadHandlerDispatcher;
import com.ss.android.downloadlib.addownload.handler.ShowCallback;
import com.ss.android.downloadlib.analytics.AdJumpHandler;
import com.ss.android.downloadlib.analytics.AdOpenResolver;
import com.ss.android.downloadlib.analytics.AsyncTaskUtils;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.EventLogger;
import com.ss.android.downloadlib.analytics.MainThreadHandler;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.utils.PermissionHelper;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.handler.DownloadTaskScheduler;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Holds per-download state shared by the binding setters, the click path and InfoLoadTask.
 * downloadModel and downloadId select registry entries, downloadInfo is the current downloader
 * record (null when none is known), and isStarted gates message handling. Most work runs on the
 * main thread, but loadDownloadInfo runs on a background thread and reads downloadModel.
 */
public class AdDownloadHandler implements AdDownloadTask, MainThreadHandler.HandlerCallback {

    private static final String TAG = "b";

    /**
     * Created on the main looper with this object as its callback. Every message sent to it,
     * including those posted by downloadListener and sendStatusMessage, is handled in
     * handleMessage on the main thread.
     */
    private final MainThreadHandler mainHandler = new MainThreadHandler(Looper.getMainLooper(), this);
    /**
     * Maps a listener id to a status listener that is held directly or wrapped in a WeakReference
     * or SoftReference, as chosen in addStatusListener. Readers in this class go through
     * AdDownloadHandlerHelper.getStatusListeners. The key Integer.MIN_VALUE is reserved for the
     * default listener added by start. As a ConcurrentHashMap it rejects null values, which
     * addStatusListener guards against.
     */
    private final Map<Integer, Object> listeners = new ConcurrentHashMap<>();

    private DownloadModel downloadModel;
    private DownloadEventConfig eventConfig;
    private DownloadController downloadController;

    private boolean isDirectScene;
    private String fileName;
    private boolean isStarted;
    /**
     * Wall-clock millis of the last time removeListener emptied the map. It stays 0 until then and
     * is exposed by getLastIdleTime.
     */
    private long lastIdleTime;
    /**
     * Stays -1 until a model is bound, so configs and controllers registered before
     * setDownloadModel are keyed under -1.
     */
    private long downloadId = -1;

    /**
     * Attached to the downloader as the main-thread listener for downloadInfo and passed to the
     * helper when a task is created. It is built on mainHandler, so its messages land in
     * handleMessage.
     */
    private final IDownloadListener downloadListener = new AdDownloadHandlerHelper.MessageListener(mainHandler);

    /**
     * One-shot item click listener; notifyItemClick clears it after a single call.
     */
    private SoftReference<OnItemClickListener> itemClickRef;
    private WeakReference<Context> contextRef;
    private AdDownloadHandlerHelper downloadHelper;
    /**
     * One-shot compliance listener; handleComplianceDialog clears it after a successful call.
     */
    private SoftReference<IDownloadButtonClickListener> buttonClickRef;
    /**
     * Gate run before a download starts or resumes. Its onDone callbacks in this class do nothing
     * while isRunning() is true.
     */
    private FreeSpaceChecker freeSpaceChecker;
    /**
     * Read once from a settings flag in the constructor and fixed for the life of this object. It
     * selects the three-argument setMainThreadListener call in applyLoadedInfo.
     */
    private final boolean isLegacyListener;

    /**
     * Current downloader record for this task. It is replaced by InfoLoadTask and by what-3
     * messages, set to -4 by onDownloadIdle, and nulled by removeListener.
     */
    private DownloadInfo downloadInfo;
    /**
     * At most one load is kept in flight, because startInfoLoad and removeListener cancel an
     * unfinished one.
     */
    private InfoLoadTask infoTask;
    /**
     * Lazily created by getShortInfo and reset by removeListener, so each listener session starts
     * with a fresh instance.
     */
    private DownloadShortInfo shortInfo;

    /**
     * Model, config and controller start null and must be supplied by the setters. The helper is
     * given this object so it can call back into it.
     */
    public AdDownloadHandler() {
        this.downloadModel = null;
        this.eventConfig = null;
        this.downloadController = null;
        this.downloadHelper = new AdDownloadHandlerHelper(this);
        freeSpaceChecker = new FreeSpaceChecker(mainHandler);
        // The flag is read only here, so changing the setting after construction does not affect
        // this handler.
        isLegacyListener = SettingsManager.getDefaultInstance().isEnabled(
                decrypt_string.decrypt(new int[]{49782, 2, 2, 18, 25, 1, 24, 26, 25, 23, 18, 19, 4, 41, 21, 23, 26, 26, 20, 23, 21, 29, 41, 2, 1, 31, 21, 19}));
    }

    /**
     * The bind methods are the AdDownloadTask entry points. Each only delegates to the matching
     * set method and returns this for chaining.
     */
    @Override
    public AdDownloadTask bindStatusListener(int id, DownloadStatusChangeListener listener) {
        return addStatusListener(id, listener);
    }

    @Override
    public AdDownloadTask bindContext(Context context) {
        return setContext(context);
    }

    @Override
    public AdDownloadTask bindController(DownloadController controller) {
        return setDownloadController(controller);
    }

    @Override
    public AdDownloadTask bindEventConfig(DownloadEventConfig config) {
        return setEventConfig(config);
    }

    @Override
    public AdDownloadTask bindModel(DownloadModel model) {
        return setDownloadModel(model);
    }

    // region: bind & record
    public AdDownloadHandler setContext(Context context) {
        // A null context keeps any earlier weak reference but is still passed to
        // DownloadGlobals.initContext. Because the reference is weak, getContext falls back to the
        // global context once the caller's context is collected.
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
        DownloadGlobals.initContext(context);
        return this;
    }

    /**
     * Registers the listener under listenerId, and reusing an id overwrites the earlier entry. A
     * null listener is ignored and the map is left unchanged.
     */
    public AdDownloadHandler addStatusListener(int listenerId, DownloadStatusChangeListener listener) {
        if (listener != null) {
            // The config decides whether the listener is held strongly, weakly or softly.
            if (DownloadGlobals.getExtraConfigJson().optInt(
                    decrypt_string.decrypt(new int[]{51901, 223, 220, 222, 214, 226, 200, 206, 216, 226, 206, 210, 219, 201, 207, 216, 219, 226, 209, 212, 206, 201, 216, 211, 216, 207})) == 1) {
                // A strong hold is used when the first extra-config flag is 1. It is checked
                // first, so a config with both flags set to 1 keeps a strong reference.
                this.listeners.put(listenerId, listener);
            } else if (DownloadGlobals.getExtraConfigJson().optInt(
                    decrypt_string.decrypt(new int[]{12170, 255, 249, 239, 213, 253, 239, 235, 225, 248, 239, 236, 213, 230, 227, 249, 254, 239, 228, 239, 248})) == 1) {
                this.listeners.put(listenerId, new WeakReference<>(listener));
            } else {
                // Default when neither flag is 1. A soft reference can be cleared by the collector
                // under memory pressure, after which the entry no longer yields a listener.
                this.listeners.put(listenerId, new SoftReference<>(listener));
            }
        }
        return this;
    }

    /**
     * Stores the model, copies its id into downloadId and registers it in DownloadRegistry. A null
     * model leaves all state unchanged. Call this before setDownloadController and setEventConfig,
     * because those register under downloadId.
     */
    public AdDownloadHandler setDownloadModel(DownloadModel model) {
        if (model != null) {
            if (model.isAd()) {
                // Ad models that lack a positive id or a log extra are only logged; they are still
                // registered below.
                if (model.getId() <= 0 || TextUtils.isEmpty(model.getLogExtra())) {
                    Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{12419, 240, 230, 247, 199, 236, 244, 237, 239, 236, 226, 231, 206, 236, 231, 230, 239, 163, 226, 231, 163, 230, 241, 241, 236, 241}));
                }
            } else if ((model.getId() == 0) && model instanceof AdDownloadModel) {
                Logger.getInstance().logWarning(false, decrypt_string.decrypt(new int[]{60229, 54, 32, 49, 1, 42, 50, 43, 41, 42, 36, 33, 8, 42, 33, 32, 41, 101, 44, 33, 120, 117}));
                if (SettingsManager.getDefaultInstance().isEnabled(decrypt_string.decrypt(new int[]{58016, 198, 201, 216, 255, 205, 207, 196, 197, 204, 255, 201, 196}))) {
                    ((AdDownloadModel) model).setId(model.getDownloadUrl().hashCode());
                }
            }

            // This registration comes after the id fix-up above, so the model is stored under its
            // final id.
            DownloadRegistry.getInstance().putDownloadModel(model);
            this.downloadId = model.getId();
            this.downloadModel = model;
            // Ad models are stamped with extra value 3. The cached AdDownloadInfo is updated and
            // saved only when its value differs, which avoids a cache write on every rebind.
            if (AdDownloadUtils.isAdDownloadModel(model)) {
                ((AdDownloadModel) model).setExtraValue(3L);
                AdDownloadInfo info = DownloadRegistry.getInstance().getAdInfo(this.downloadId);
                if (info != null && info.getExtraValue() != 3L) {
                    info.setExtraValue(3L);
                    DownloadCache.getInstance().save(info);
                }
            }
        }

        return this;
    }

    public AdDownloadHandler setDownloadController(DownloadController controller) {
        this.downloadController = controller;

        // When the model's downloader settings give 1 for this key, link mode 1 is forced on the
        // controller. Going through getDownloadController means a null controller is first
        // replaced by a new default.
        if (DownloadSettingUtils.wrapDownloaderSettings(downloadModel).getInt(
                decrypt_string.decrypt(new int[]{19367, 193, 200, 213, 196, 194, 248, 198, 210, 211, 200, 248, 200, 215, 194, 201})) == 1) {
            getDownloadController().setLinkMode(1);
        }

        // If the flag is on and the model extra holds a positive value for this key, the
        // new-activity option is turned off. That option also changes the permission path in
        // prepareAndDownload.
        if (SettingsManager.getDefaultInstance().isEnabled(decrypt_string.decrypt(new int[]{60504, 62, 49, 32, 7, 43, 48, 55, 47, 7, 60, 49, 57, 52, 55, 63}))) {
            JSONObject jo = downloadModel.getExtra();
            if (jo != null && jo.optInt(decrypt_string.decrypt(new int[]{38995, 32, 38, 49, 35, 33, 60, 48, 54, 32, 32})) > 0) {
                getDownloadController().setEnableNewActivity(false);
            }
        }

        DownloadRegistry.getInstance().putController(downloadId, getDownloadController());
        return this;
    }

    public AdDownloadHandler setEventConfig(DownloadEventConfig config) {
        // A null config is stored as null, but the scene check and the registration below use a
        // freshly built default from getEventConfig.
        this.eventConfig = config;

        // isDirectScene is true only for download scene 0. startOrResume uses it to choose between
        // the button compliance path and the compliance package's click handling.
        this.isDirectScene = getEventConfig().getDownloadScene() == 0;

        DownloadRegistry.getInstance().putEventConfig(downloadId, getEventConfig());
        return this;
    }

    @Override
    public AdDownloadTask setItemClickListener(OnItemClickListener listener) {
        // A null listener clears the field. Otherwise the listener is held softly and used once by
        // notifyItemClick.
        if (listener == null) {
            itemClickRef = null;
            return this;
        }
        itemClickRef = new SoftReference<>(listener);
        return this;
    }
    // endregion

    // region: start & stop
    @Override
    public void start() {
        // Marks the handler started so handleMessage accepts messages. It then re-registers the
        // config and controller under the current downloadId, which may have changed since the
        // setters ran, rebinds the helper and launches a fresh InfoLoadTask. downloadModel must be
        // bound, because startInfoLoad reads its URL and package name.
        isStarted = true;
        DownloadRegistry.getInstance().putEventConfig(downloadId, getEventConfig());
        DownloadRegistry.getInstance().putController(downloadId, getDownloadController());
        downloadHelper.bind(downloadId);
        startInfoLoad();

        // This extra-config key defaults to 1. Unless the config sets it otherwise, a
        // DefaultStatusChangeListener is added once under Integer.MIN_VALUE, and the null check
        // keeps repeated start calls from replacing it.
        if (DownloadGlobals.getExtraConfigJson().optInt(
                decrypt_string.decrypt(new int[]{38563, 198, 205, 194, 193, 207, 198, 252, 198, 206, 211, 215, 218, 252, 207, 202, 208, 215, 198, 205, 198, 209}), 1) == 1
                && this.listeners.get(Integer.MIN_VALUE) == null) {
            addStatusListener(Integer.MIN_VALUE, new DefaultStatusChangeListener());
        }
    }

    @Override
    public boolean removeListener(int listenerId) {
        // Id 0 removes every listener; any other id removes only that entry. The method returns
        // true only when the map ends up empty, in which case the handler is stopped and its
        // download state dropped.
        if (listenerId != 0) {
            this.listeners.remove(listenerId);
        } else {
            this.listeners.clear();
        }

        if (this.listeners.isEmpty()) {
            this.isStarted = false;
            this.lastIdleTime = System.currentTimeMillis();
            // The order of these steps matters. The downloader listener is detached and the
            // pending load cancelled before the helper sees the last record. Queued messages are
            // removed afterwards, and any that arrive later are ignored because isStarted is now
            // false.
            if (this.downloadInfo != null) {
                Downloader.getInstance(DownloadGlobals.getContext()).removeTaskMainListener(this.downloadInfo.getId());
            }
            if (this.infoTask != null && this.infoTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.infoTask.cancel(true);
            }

            // Called before downloadInfo is cleared below, so the helper receives the last known
            // record, which may be null.
            downloadHelper.onInfoUpdated(downloadInfo);
            EventLogger.log(TAG, (decrypt_string.decrypt(new int[]{10517, 122, 123, 64, 123, 119, 124, 123, 113, 53, 103, 112, 120, 122, 99, 112, 86, 116, 121, 121, 119, 116, 118, 126, 102, 84, 123, 113, 88, 112, 102, 102, 116, 114, 112, 102, 57, 53, 113, 122, 98, 123, 121, 122, 116, 113, 64, 103, 121, 47})) + (downloadInfo == null ? decrypt_string.decrypt(new int[]{25999}) : downloadInfo.getUrl()),null);
            mainHandler.removeCallbacksAndMessages(null);
            shortInfo = null;
            downloadInfo = null;
            return true;
        } else if (listeners.size() == 1 && listeners.containsKey(Integer.MIN_VALUE)) {
            downloadHelper.dispatchCallback(downloadInfo);
        }

        return false;
    }

    @Override
    public void handleDownloadAction(boolean cancel) {
        // Does nothing until a downloadInfo is known. With cancel true, the app download config
        // handles the record as an error and then the task is cancelled through the downloader.
        // Otherwise DownloadHandlerService is started with an action and the task id.
        if (downloadInfo == null) {
            return;
        }

        if (cancel) {
            AppDownloadListener downloadConfig = AppDownloadManager.getInstance().getDownloadConfig();
            if (downloadConfig != null) {
                downloadConfig.handleDownloadError(downloadInfo);
            }
            Downloader.getInstance(DownloaderHub.getAppContext()).cancel(downloadInfo.getId(), true);
        } else {
            Intent intent = new Intent(DownloadGlobals.getContext(), DownloadHandlerService.class);
            intent.setAction(decrypt_string.decrypt(new int[]{22276, 101, 106, 96, 118, 107, 109, 96, 42, 119, 119, 42, 109, 106, 112, 97, 106, 112, 42, 101, 103, 112, 109, 107, 106, 42, 64, 75, 83, 74, 72, 75, 69, 64, 91, 64, 65, 72, 65, 80, 65}));
            // This int is the downloader's task id and shadows the long field downloadId, which
            // holds the model id.
            int downloadId = downloadInfo.getId();
            intent.putExtra(decrypt_string.decrypt(new int[]{1106, 55, 42, 38, 32, 51, 13, 49, 62, 59, 49, 57, 13, 54, 61, 37, 60, 62, 61, 51, 54, 13, 59, 54, 33}), downloadId);
            DownloadGlobals.getContext().startService(intent);
        }
    }

    @Override
    public boolean isRunning() {
        return isStarted;
    }

    public boolean hasActiveDownload() {
        // True when a record exists and its status is not 0. doStartDownload passes this result to
        // isAutoMode.
        return downloadInfo != null && downloadInfo.getStatus() != 0;
    }

    @Override
    public long getLastIdleTime() {
        return lastIdleTime;
    }
    // endregion

    // region: user choice
    @Override
    public AdDownloadTask setDownloadId(long id) {
        // Id 0 only logs a warning. Any other id switches this handler to that model only if
        // DownloadRegistry already holds one for it. An unknown id leaves the model, the id and
        // the helper binding unchanged.
        if (id == 0) {
            Logger.getInstance().logWarning(false, decrypt_string.decrypt(new int[]{48263, 244, 226, 243, 202, 232, 227, 226, 235, 206, 227}));
        } else {
            DownloadModel model = DownloadRegistry.getInstance().getDownloadModel(id);
            if (model != null) {
                this.downloadModel = model;
                this.downloadId = id;
                downloadHelper.bind(downloadId);
            }
        }
        return this;
    }

    @Override
    public void handleUserChoice(int choice) {
        // Only choices 1 and 2 are accepted; anything else throws IllegalArgumentException before
        // any state changes. Unless an earlier branch takes over, choice 1 ends in finishDownload
        // and choice 2 in continueDownload, each with fromUserClick true.
        if (choice != 1 && choice != 2) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{47579, 190, 169, 169, 180, 169, 251, 186, 184, 175, 178, 180, 181, 143, 162, 171, 190}));
        }
        // The helper is rebound first so its model and checks use the current downloadId. An
        // invalid registry bundle is only logged, and processing continues.
        downloadHelper.bind(downloadId);
        DownloadRequest request = DownloadRegistry.getInstance().getDownloadBundle(downloadId);
        if (request.isInvalid()) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{50628, 172, 165, 170, 160, 168, 161, 128, 171, 179, 170, 168, 171, 165, 160, 228, 137, 171, 160, 161, 168, 134, 171, 188, 228, 229, 173, 183, 151, 176, 182, 173, 167, 176, 146, 165, 168, 173, 160}));
        }

        // When the helper allows downloading through its model, a compliance request runs
        // asynchronously. The outcome is decided in its callbacks, and this method returns before
        // they fire.
        if (downloadHelper.canDownloadWithModel(choice, downloadModel)) {
            ComplianceRequester.getInstance().request(downloadHelper.model, new ResultCallback() {
                @Override
                public void onSuccess(String str) {
                    // ext carries the flags and the returned string. reportJumpResult is given the
                    // helper's model, the string and the choice. When the jump succeeds, the event
                    // is reported with code 0 and no download action follows.
                    JSONObject ext = new JSONObject();
                    try {
                        ext.putOpt(decrypt_string.decrypt(new int[]{26859, 143, 132, 156, 133, 135, 132, 138, 143, 180, 134, 130, 158, 130, 180, 133, 142, 156, 180, 134, 138, 153, 128, 142, 159}), 1);
                        ext.putOpt(decrypt_string.decrypt(new int[]{30863, 235, 224, 248, 225, 227, 224, 238, 235, 208, 226, 230, 250, 230, 208, 226, 238, 253, 228, 234, 251, 208, 235, 234, 234, 255, 227, 230, 225, 228}), str);
                        boolean result = AdJumpHandler.reportJumpResult(AdDownloadHandler.this.getContext(), downloadHelper.model, str, ext, true, choice);
                        if (result) {
                            ext.putOpt(decrypt_string.decrypt(new int[]{31455, 187, 176, 168, 177, 179, 176, 190, 187, 128, 178, 182, 170, 182, 128, 181, 170, 178, 175, 128, 178, 190, 173, 180, 186, 171, 128, 172, 170, 188, 188, 186, 172, 172}), 1);
                            ComplianceRequester.getInstance().reportEventWithData(0, downloadHelper.model, ext);
                            return;
                        }
                        // When the jump fails, the same key is set to 0, the event is reported
                        // with code 1, and the click falls back to the download action for the
                        // choice. An exception thrown before the switch is logged, and that
                        // fallback is skipped.
                        ext.putOpt(decrypt_string.decrypt(new int[]{31455, 187, 176, 168, 177, 179, 176, 190, 187, 128, 178, 182, 170, 182, 128, 181, 170, 178, 175, 128, 178, 190, 173, 180, 186, 171, 128, 172, 170, 188, 188, 186, 172, 172}), 0);
                        ComplianceRequester.getInstance().reportEventWithData(1, downloadHelper.model, ext);
                        switch (choice) {
                            case 1:
                                DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{24329, 100, 96, 124, 96, 41, 103, 108, 126, 41, 123, 102, 101, 101, 107, 104, 106, 98, 41, 111, 104, 96, 101, 51, 41, 97, 104, 103, 109, 101, 108, 77, 102, 126, 103, 101, 102, 104, 109, 41, 96, 109, 51}) + downloadId + decrypt_string.decrypt(new int[]{47388, 48, 104, 110, 101, 76, 121, 110, 122, 115, 110, 113, 94, 105, 104, 104, 115, 114, 95, 112, 117, 127, 119, 38}), null);
                                finishDownload(true);
                                break;
                            case 2:
                                DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{24329, 100, 96, 124, 96, 41, 103, 108, 126, 41, 123, 102, 101, 101, 107, 104, 106, 98, 41, 111, 104, 96, 101, 51, 41, 97, 104, 103, 109, 101, 108, 77, 102, 126, 103, 101, 102, 104, 109, 41, 96, 109, 51}) + downloadId + decrypt_string.decrypt(new int[]{47388, 48, 104, 110, 101, 76, 121, 110, 122, 115, 110, 113, 94, 105, 104, 104, 115, 114, 95, 112, 117, 127, 119, 38}), null);
                                continueDownload(true);
                                break;
                        }
                    } catch (Exception e) {
                        Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{55292, 155, 153, 146, 153, 142, 157, 136, 153, 220, 145, 149, 137, 149, 220, 146, 153, 139, 220, 145, 157, 142, 151, 153, 136, 220, 140, 157, 142, 157, 145, 220, 153, 142, 142, 147, 142}));
                    }

                }

                @Override
                public void onFail() {
                    // A failed compliance request still performs the download action for the
                    // choice.
                    switch (choice) {
                        case 1:
                            DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{63730, 159, 155, 135, 155, 210, 156, 151, 133, 210, 149, 151, 134, 210, 159, 155, 135, 155, 210, 150, 151, 151, 130, 158, 155, 156, 153, 210, 148, 147, 155, 158, 200, 210, 154, 147, 156, 150, 158, 151, 182, 157, 133, 156, 158, 157, 147, 150, 210, 155, 150, 200}) + downloadId + decrypt_string.decrypt(new int[]{31000, 52, 108, 106, 97, 72, 125, 106, 126, 119, 106, 117, 90, 109, 108, 108, 119, 118, 91, 116, 113, 123, 115, 34}), null);
                            finishDownload(true);
                            break;
                        case 2:
                            DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{63730, 159, 155, 135, 155, 210, 156, 151, 133, 210, 149, 151, 134, 210, 159, 155, 135, 155, 210, 150, 151, 151, 130, 158, 155, 156, 153, 210, 148, 147, 155, 158, 200, 210, 154, 147, 156, 150, 158, 151, 182, 157, 133, 156, 158, 157, 147, 150, 210, 155, 150, 200}) + downloadId + decrypt_string.decrypt(new int[]{31000, 52, 108, 106, 97, 72, 125, 106, 126, 119, 106, 117, 90, 109, 108, 108, 119, 118, 91, 116, 113, 123, 115, 34}), null);
                            continueDownload(true);
                            break;

                    }
                }
            });
        } else if (!downloadHelper.handleDownloadStart(getContext(), choice, isDirectScene)) {
            // Reached only when handleDownloadStart returns false; a true result ends the method
            // here. If the quick app opens, it replaces the download action, and otherwise the
            // choice's normal action runs.
            boolean quickApp = tryQuickAppAction(choice);
            switch (choice) {
                case 1:
                    if (!quickApp) {
                        EventLogger.log(TAG, decrypt_string.decrypt(new int[]{34168, 16, 25, 22, 28, 20, 29, 60, 23, 15, 22, 20, 23, 25, 28, 88, 17, 28, 66}) + downloadId + decrypt_string.decrypt(new int[]{11998, 242, 174, 151, 157, 228}), null);
                        finishDownload(true);
                    }
                    break;
                case 2:
                    if (!quickApp) {
                        EventLogger.log(TAG, decrypt_string.decrypt(new int[]{34168, 16, 25, 22, 28, 20, 29, 60, 23, 15, 22, 20, 23, 25, 28, 88, 17, 28, 66}) + downloadId + decrypt_string.decrypt(new int[]{64915, 191, 227, 209, 208, 169}), null);
                        continueDownload(true);
                    }
                    break;
            }
        }
    }

    public boolean tryOpenQuickApp() {
        // Returns true only when all of these hold: the extra-config switch for this key is 0 (its
        // default), the model has a quick-app model with a non-empty open URL,
        // DownloadActionHandler counts the current record as idle, and an activity resolves an
        // intent carrying that URL. It only checks and opens nothing. downloadModel must be bound.
        if (DownloadGlobals.getExtraConfigJson().optInt(
                decrypt_string.decrypt(new int[]{38473, 56, 60, 32, 42, 34, 22, 40, 57, 57, 22, 44, 39, 40, 43, 37, 44, 22, 58, 62, 32, 61, 42, 33}), 0) != 0) {
            return false;
        }
        DownloadModel downloadModel = this.downloadModel;
        if (downloadModel.getQuickAppModel() == null
                || TextUtils.isEmpty(downloadModel.getQuickAppModel().getOpenUrl())
                || !DownloadActionHandler.isDownloadIdle(downloadInfo)) {
            return false;
        }
        return PackageUtils.canResolveActivity(
                getContext(),
                new Intent(
                        decrypt_string.decrypt(new int[]{56614, 71, 72, 66, 84, 73, 79, 66, 8, 79, 72, 82, 67, 72, 82, 8, 71, 69, 82, 79, 73, 72, 8, 112, 111, 99, 113}),
                        Uri.parse(downloadModel.getQuickAppModel().getOpenUrl())
                )
        );
    }

    private boolean tryQuickAppAction(int choice) {
        // Maps choice 1 to event 5 and choice 2 to event 4; other values keep -1. It marks an
        // AdDownloadModel with funnel type 3 before trying to open the app. On success a click
        // event is sent and DownloadActionHandler checks the download status with that event. On
        // failure a quick-app event with false is sent. Returns whether the app opened.
        if (!tryOpenQuickApp()) {
            return false;
        }

        int quickAppEvent = -1;
        String openUrl = downloadModel.getQuickAppModel().getOpenUrl();
        switch (choice) {
            case 1:
                quickAppEvent = 5;
                break;
            case 2:
                quickAppEvent = 4;
                break;
        }

        if (downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setFunnelType(3);
        }
        boolean isOpenQuickApp =
                AdOpenResolver.openQuickApp(DownloadGlobals.getContext(), openUrl);

        if (isOpenQuickApp) {
            AdEventReporter.getInstance().sendClickEvent(downloadId, choice);

            Message msg = Message.obtain();
            msg.what = quickAppEvent;
            msg.obj = downloadModel.getId();
            DownloadActionHandler.getInstance().checkDownloadStatus(this, quickAppEvent, downloadModel);
        } else {
            AdEventReporter.getInstance().sendQuickAppEvent(downloadId, false, 0);
        }

        return isOpenQuickApp;
    }

    public void continueDownload(boolean fromUserClick) {
        // Choice-2 path. It goes through notifyAndContinue, which may remove the task's
        // notification before startOrResume runs.
        notifyAndContinue(fromUserClick);
    }

    private void notifyItemClick() {
        // Uses the one-shot item click listener if it is still reachable and then clears it.
        // Otherwise, including after a soft reference was collected, the global download event
        // listener receives the event.
        if (itemClickRef == null || itemClickRef.get() == null) {
            DownloadGlobals.getDownloadEventListener().onDownloadEvent(getContext(),
                    downloadModel,
                    getDownloadController(),
                    getEventConfig());
        } else {
            itemClickRef.get().onItemClick(downloadModel,
                    getEventConfig(),
                    getDownloadController());
            itemClickRef = null;
        }
    }

    public void finishDownload(boolean fromUserClick) {
        // Choice-1 path. A user click sends click event 1, then dispatchAction decides between
        // resuming the task and raising an item click.
        if (fromUserClick) {
            AdEventReporter.getInstance().sendClickEvent(downloadId, 1);
        }
        dispatchAction();
    }

    private void notifyAndContinue(boolean fromUserClick) {

        // When the model's downloader settings give 1 for this key and a record exists, the task's
        // notification is removed first. fromUserClick is passed on through startOrResume to
        // prepareAndDownload, which sends click event 2 for a user click.
        boolean notify = DownloadSettingUtils.wrapDownloaderSettings(downloadModel).getInt(
                decrypt_string.decrypt(new int[]{64247, 153, 152, 131, 158, 145, 158, 148, 150, 131, 158, 152, 153, 168, 152, 135, 131, 168, 197})) == 1;
        if (notify && downloadInfo != null) {
            DownloadNotificationManager.getInstance().removeNotification(downloadInfo.getId());
        }

        startOrResume(fromUserClick);
    }

    public void notifyInstalled() {
        // Posted to the main looper, so it can be called from any thread. Each status listener
        // receives onInstalled with the shared short info.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadStatusChangeListener listener :
                        AdDownloadHandlerHelper.getStatusListeners(listeners)) {
                    listener.onInstalled(getShortInfo());
                }
            }
        });
    }
    // endregion

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while the handler is not started, so status sent after
        // removeListener emptied the map is ignored. Only what 3 is handled: its obj becomes
        // downloadInfo before the helper updates the short info and the listeners.
        if (msg == null || !isStarted) {
            return;
        }

        switch (msg.what) {
            case 3:
                downloadInfo = (DownloadInfo) msg.obj;
                downloadHelper.handleDownloadMessage(msg, getShortInfo(), listeners);
                break;
        }
    }

    private Context getContext() {
        // Prefers the caller's context while the weak reference is alive, and otherwise the global
        // context.
        if (this.contextRef != null && this.contextRef.get() != null) {
            return this.contextRef.get();
        }
        return DownloadGlobals.getContext();
    }

    private DownloadEventConfig getEventConfig() {
        // A null config yields a newly built default on each call, and that default is not stored,
        // unlike the controller below.
        return this.eventConfig == null ? new AdDownloadEventConfig.Builder().build() : this.eventConfig;
    }

    private DownloadController getDownloadController() {
        // Creates a default AdDownloadController once and keeps it. Settings applied to it, such
        // as link mode and the new-activity option, therefore persist across calls.
        if (this.downloadController == null) {
            this.downloadController = new AdDownloadController();
        }
        return downloadController;
    }

    private void dispatchAction() {
        EventLogger.log(TAG, decrypt_string.decrypt(new int[]{32749, 157, 164, 174, 169}), null);
        // When the helper says the current record should be resumed, startOrResume runs with
        // fromUserClick false, so no second click event is sent. Otherwise the item click is
        // raised.
        if (downloadHelper.shouldResumeFor(downloadInfo)) {
            EventLogger.log(TAG, decrypt_string.decrypt(new int[]{53864, 24, 33, 43, 44, 72, 42, 43}), null);
            startOrResume(false);
        } else {
            EventLogger.log(TAG, decrypt_string.decrypt(new int[]{41166, 190, 135, 141, 138, 238, 135, 141}), null);
            notifyItemClick();
        }
    }

    private void startOrResume(final boolean fromUserClick) {
        // Chooses between starting a new download and acting on the existing task. When
        // shouldStart is true, the scene and compliance checks decide whether prepareAndDownload
        // runs; otherwise the branch follows downloadInfo's status. For example, with the flag
        // off, status -2 on a resumable task makes shouldStart false, so the case -2 branch runs
        // the free-space gate and then launchInstall.
        EventLogger.log(TAG, decrypt_string.decrypt(new int[]{49178, 106, 88, 89, 94}), null);
        if (shouldStart()) {
            DownloadRequest request = DownloadRegistry.getInstance().getDownloadBundle(downloadId);
            // Direct scene with a compliant button listener: the download starts only if the
            // compliance dialog was handled and the controller asks to auto-download on card show.
            // Without such a listener, the download starts at once.
            if (isDirectScene) {
                if (isButtonCompliant()) {
                    if (handleComplianceDialog(false) && request.controller != null && request.controller.isAutoDownloadOnCardShow()) {
                        prepareAndDownload(fromUserClick, true);
                    }
                } else {
                    prepareAndDownload(fromUserClick, true);
                }
            } else {
                // In other scenes, the compliance package's handler, a different class with the
                // same simple name, may take over the click. The method returns without
                // downloading only when the model is an ad, the controller enables the compliance
                // dialog, the web URL is allowed and handleDownloadClick returns true.
                if (downloadModel.isAd() && request.controller != null && request.controller.enableShowComplianceDialog()
                        && request.model != null && com.ss.android.downloadlib.addownload.compliance.AdDownloadHandler.getInstance().isWebUrlAllowed(request.model)
                        && com.ss.android.downloadlib.addownload.compliance.AdDownloadHandler.getInstance().handleDownloadClick(request)) {
                    return;
                }
                prepareAndDownload(fromUserClick, true);
            }
            return;
        }

        // shouldStart returns true whenever downloadInfo is null, so downloadInfo is non-null on
        // entry to this part.
        EventLogger.log(TAG, decrypt_string.decrypt(new int[]{50120, 184, 138, 139, 140, 232, 171, 167, 166, 188, 161, 166, 189, 173, 232, 172, 167, 191, 166, 164, 167, 169, 172, 228, 232, 187, 188, 169, 188, 189, 187, 242}) + downloadInfo.getStatus(),  null);
        if (downloadInfo != null && downloadModel != null) {
            // The task's Wi-Fi-only setting is refreshed from the model before any resume.
            downloadInfo.setOnlyWifi(downloadModel.isNeedWifi());
        }

        // The status and task id are copied into finals so the callbacks below use the values from
        // dispatch time. downloadInfo itself is read again when those callbacks run.
        final int downloadStatus = downloadInfo.getStatus();
        final int taskId = downloadInfo.getId();
        final AdDownloadInfo adInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        // Statuses -1 and -2 go through the free-space gate. Other statuses either go through a
        // reserve dispatcher or go straight to launchInstall.
        switch (downloadStatus) {
            case -2:
            case -1:
                downloadHelper.onDownloadStatusChanged(downloadInfo, fromUserClick);
                // The ad record gets the current time as its start offset and the current byte
                // count as its total size.
                if (adInfo != null) {
                    adInfo.setStartOffset(System.currentTimeMillis());
                    adInfo.setTotalSize(downloadInfo.getCurBytes());
                }
                downloadInfo.setDownloadFromReserveWifi(false);

                freeSpaceChecker.setCallback(
                        new DownloadRequest(downloadId, downloadModel, getEventConfig(), getDownloadController()));
                // The gate receives the task id and the current and total bytes. onDone skips
                // launchInstall while the checker is still marked running.
                freeSpaceChecker.startDownload(taskId, downloadInfo.getCurBytes(),
                        downloadInfo.getTotalBytes(),
                        new DoneCallback() {
                            @Override
                            public void onDone() {
                                if (freeSpaceChecker.isRunning()) {
                                    return;
                                }

                                launchInstall(taskId, downloadStatus, downloadInfo);
                            }
                        }
                );
                // For status -2, when this mode flag is 1, a toast of type 13 is shown on the main
                // handler after 500 ms.
                if (downloadStatus == -2
                        && DownloadSettingUtils.getDownloadMode((AdInfo) adInfo)
                        .getInt(decrypt_string.decrypt(new int[]{41342, 13, 22, 17, 9, 33, 14, 31, 11, 13, 27, 33, 29, 17, 16, 10, 23, 16, 11, 27, 33, 10, 17, 31, 13, 10}), 0) == 1) {
                    DownloadTaskManager.getInstance().getMainHandler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    DownloadGlobals.getDownloadDepend().showToast(
                                            13,
                                            DownloadGlobals.getContext(),
                                            downloadModel,
                                            decrypt_string.decrypt(new int[]{2675, 87937, 92689, 86910, 83064, 99598}),
                                            null, 0);
                                }
                            }, 500L);
                }
                break;
            default:
                // Statuses that WifiReserveHelper treats as reservable also require the model to
                // allow pausing. Otherwise the method returns and the task is left as it is.
                if (WifiReserveHelper.isReservableStatus(downloadStatus)) {
                    if (!downloadModel.enablePause()) {
                        return;
                    }

                    // Marks the checker running, so any onDone callback from a free-space gate
                    // that fires while this stays set returns without acting.
                    freeSpaceChecker.setRunning(true);
                    DownloadTaskScheduler.getInstance().scheduleNotificationShowIfNeeded(DownloadRegistry.getInstance().getAdInfo(downloadId));

                    // The mode flag picks DownloadHandlerDispatcher or
                    // AppDownloadHandlerDispatcher. The former also takes a delete callback that
                    // cancels the task through handleDownloadAction(true). Both onShow callbacks
                    // do the same work.
                    if (DownloadSettingUtils.getDownloadMode((AdInfo) adInfo)
                            .getInt(decrypt_string.decrypt(new int[]{25299, 176, 178, 189, 176, 182, 191, 140, 163, 178, 166, 160, 182, 140, 188, 163, 167, 186, 190, 186, 160, 182, 140, 160, 164, 186, 167, 176, 187}), 0) == 1) {
                        final PendingListener deleteCallback = new PendingListener() {
                            @Override
                            public void delete() {
                                handleDownloadAction(true);
                            }
                        };
                        DownloadHandlerDispatcher.getInstance().dispatch(adInfo, downloadStatus, new ShowCallback() {

                            @Override
                            public void onShow(AdDownloadInfo result) {
                                // If removeListener cleared downloadInfo meanwhile and the flag is
                                // on, the record is reloaded by task id. When Wi-Fi is connected
                                // and the task is set to pause until Wi-Fi, the reservation is
                                // stopped and an event is sent instead of launching. Otherwise
                                // launchInstall runs with the status captured earlier.
                                if (downloadInfo == null && SettingsManager.getDefaultInstance()
                                        .isEnabled(decrypt_string.decrypt(new int[]{29593, 255, 240, 225, 198, 241, 248, 247, 253, 245, 252, 198, 233, 248, 236, 234, 252}))) {
                                    downloadInfo = Downloader.getInstance(DownloadGlobals.getContext())
                                            .getDownloadInfo(taskId);
                                }
                                downloadHelper.onDownloadStatusChanged(downloadInfo, fromUserClick);
                                if (downloadInfo != null
                                        && DownloadUtils.isWifiConnected(DownloadGlobals.getContext())
                                        && downloadInfo.isPauseReserveOnWifi()) {
                                    downloadInfo.stopPauseReserveOnWifi();
                                    AdEventReporter.getInstance().sendBasicEvent(
                                            decrypt_string.decrypt(new int[]{28186, 121, 123, 116, 121, 127, 118, 69, 106, 123, 111, 105, 127, 69, 104, 127, 105, 127, 104, 108, 127, 69, 109, 115, 124, 115, 69, 121, 123, 116, 121, 127, 118, 69, 117, 116, 69, 109, 115, 124, 115}), adInfo);
                                } else {
                                    launchInstall(taskId, downloadStatus, downloadInfo);
                                }
                            }
                        }, deleteCallback);
                    } else {
                        AppDownloadHandlerDispatcher.getInstance().dispatch(adInfo, downloadStatus, new ShowCallback() {

                            @Override
                            public void onShow(AdDownloadInfo result) {
                                if (downloadInfo == null && SettingsManager.getDefaultInstance()
                                        .isEnabled(decrypt_string.decrypt(new int[]{20009, 79, 64, 81, 118, 65, 72, 71, 77, 69, 76, 118, 89, 72, 92, 90, 76}))) {
                                    downloadInfo = Downloader.getInstance(DownloadGlobals.getContext())
                                            .getDownloadInfo(taskId);
                                }
                                downloadHelper.onDownloadStatusChanged(downloadInfo, fromUserClick);
                                if (downloadInfo != null
                                        && DownloadUtils.isWifiConnected(DownloadGlobals.getContext())
                                        && downloadInfo.isPauseReserveOnWifi()) {
                                    downloadInfo.stopPauseReserveOnWifi();
                                    AdEventReporter.getInstance().sendBasicEvent(
                                            decrypt_string.decrypt(new int[]{18085, 213, 196, 208, 214, 192, 250, 215, 192, 214, 192, 215, 211, 192, 250, 210, 204, 195, 204, 250, 198, 196, 203, 198, 192, 201, 250, 202, 203, 250, 210, 204, 195, 204}), adInfo);
                                } else {
                                    launchInstall(taskId, downloadStatus, downloadInfo);
                                }
                            }
                        });
                    }
                } else {
                    // Any other status reports the change and goes straight to launchInstall.
                    downloadHelper.onDownloadStatusChanged(downloadInfo, fromUserClick);
                    launchInstall(taskId, downloadStatus, downloadInfo);
                }
        }
    }

    public void prepareAndDownload(final boolean isFromUserClick, final boolean needCheckTT) {
        // A user click sends click event 2. needCheckTT is carried to doStartDownload, where it
        // decides whether the helper's ensureCallback runs. When the needed storage permissions
        // are absent and the controller does not use the new activity, the model's file path is
        // moved to the helper's external download directory.
        if (isFromUserClick) {
            AdEventReporter.getInstance().sendClickEvent(downloadId, 2);
        }

        // Apps targeting SDK 33 check three permissions and redirect the path only when all three
        // are absent; older targets check one.
        if (PackageUtils.isTargetSdk33()) {
            if (!PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{21213, 188, 179, 185, 175, 178, 180, 185, 243, 173, 184, 175, 176, 180, 174, 174, 180, 178, 179, 243, 143, 152, 156, 153, 130, 144, 152, 153, 148, 156, 130, 148, 144, 156, 154, 152, 142}))
                    && !PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{40992, 65, 78, 68, 82, 79, 73, 68, 14, 80, 69, 82, 77, 73, 83, 83, 73, 79, 78, 14, 114, 101, 97, 100, 127, 109, 101, 100, 105, 97, 127, 97, 117, 100, 105, 111}))
                    && !PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{9000, 73, 70, 76, 90, 71, 65, 76, 6, 88, 77, 90, 69, 65, 91, 91, 65, 71, 70, 6, 122, 109, 105, 108, 119, 101, 109, 108, 97, 105, 119, 126, 97, 108, 109, 103}))
                    && !getDownloadController().enableNewActivity()) {
                downloadModel.setFilePath(downloadHelper.getExternalDownloadDir());
            }
        } else {
            if (!PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{56700, 29, 18, 24, 14, 19, 21, 24, 82, 12, 25, 14, 17, 21, 15, 15, 21, 19, 18, 82, 43, 46, 53, 40, 57, 35, 57, 36, 40, 57, 46, 50, 61, 48, 35, 47, 40, 51, 46, 61, 59, 57}))
                    && !getDownloadController().enableNewActivity()) {
                downloadModel.setFilePath(downloadHelper.getExternalDownloadDir());
            }
        }


        // Model download mode 0 asks for permission through the helper first. A denial is only
        // logged and no download starts. Any other mode starts right away.
        if (DownloadSettingUtils.getModelDownloadMode(downloadModel) == 0) {
            EventLogger.log(TAG, decrypt_string.decrypt(new int[]{2487, 199, 245, 244, 243, 151, 217, 216, 195, 151, 196, 195, 214, 197, 195}),null);
            downloadHelper.downloadWithCallback(new PermissionCallback() {
                @Override
                public void onGranted() {
                    EventLogger.log(TAG, decrypt_string.decrypt(new int[]{39550, 14, 60, 61, 58, 94, 13, 10, 31, 12, 10, 94, 26, 17, 9, 16, 18, 17, 31, 26}), null);
                    startDownload(needCheckTT);
                }

                @Override
                public void onDenied(String deniedPermission) {
                    EventLogger.log(TAG, decrypt_string.decrypt(new int[]{40832, 240, 194, 195, 196, 160, 239, 238, 196, 229, 238, 233, 229, 228}), null);
                }
            });
        } else {
            startDownload(needCheckTT);
        }
    }

    private boolean shouldStart() {
        // Decides whether a new download should be created instead of controlling the existing
        // task. With the flag on, it returns true for no record, status -3 with no bytes, status 0
        // or -4, or a file that DownloadUtils finds invalid; an exception in that last check is
        // swallowed and gives false. With the flag off, it returns true for no record or for a
        // status other than -3 that the downloader cannot resume, and otherwise only for status 0.
        // For example, flag off and status -3 returns false.
        if (SettingsManager.getDefaultInstance().isEnabled(
                decrypt_string.decrypt(new int[]{33988, 162, 173, 188, 155, 167, 168, 173, 167, 175, 155, 183, 176, 165, 182, 176}))) {
            if (downloadInfo == null) {
                return true;
            } else if (downloadInfo.getStatus() == -3
                    && downloadInfo.getCurBytes() <= 0) {
                return true;
            } else if (downloadInfo.getStatus() == 0
                    || downloadInfo.getStatus() == -4) {
                return true;
            } else {
                try {
                    if (DownloadUtils.isFileInvalid(downloadInfo.getStatus(),
                            downloadInfo.getSavePath(), downloadInfo.getName())) {
                        return true;
                    }
                } catch (Exception e) {

                }
                return false;
            }
        }
        if (downloadInfo == null) {
            return true;
        }

        if (downloadInfo.getStatus() != -3
                && !Downloader.getInstance(DownloadGlobals.getContext()).canResume(downloadInfo.getId())) {
            return true;
        }
        return downloadInfo.getStatus() == 0;
    }

    private void launchInstall(int downloadId, int downloadStatus, DownloadInfo downloadInfo) {
        // With the flag on, a task whose status is not -3 and that DownloadDispatcher no longer
        // holds is started again through prepareAndDownload(false, false), with no click event and
        // no ensureCallback. In every other case AppDownloadManager.controlTask acts on the task
        // id and status.
        if (SettingsManager.getDefaultInstance().isEnabled(
                decrypt_string.decrypt(new int[]{54459, 221, 210, 195, 228, 216, 215, 210, 216, 208, 228, 200, 207, 218, 201, 207}))) {
            if (downloadStatus != -3 && !DownloadDispatcher.getInstance().containsTask(downloadId)) {
                prepareAndDownload(false, false);
            } else {
                AppDownloadManager.getInstance()
                        .controlTask(DownloadGlobals.getContext(), downloadId, downloadStatus);
            }
        } else {
            AppDownloadManager.getInstance()
                    .controlTask(DownloadGlobals.getContext(), downloadId, downloadStatus);
        }
    }

    private void startDownload(final boolean needCheckTT) {
        // Runs the free-space gate with a zero id and zero byte counts for a new task, rebuilding
        // its request from the current state. doStartDownload runs from onDone unless the checker
        // is still marked running.
        freeSpaceChecker.setCallback(
                new DownloadRequest(downloadId, downloadModel, getEventConfig(), getDownloadController()));
        freeSpaceChecker.startDownload(0, 0L, 0L, new DoneCallback() {
            @Override
            public void onDone() {
                if (freeSpaceChecker.isRunning()) {
                    return;
                }
                doStartDownload(needCheckTT);
            }
        });
    }

    private void doStartDownload(boolean needCheckTT) {
        // Notifies the listeners first, then asks the helper to create the task with
        // downloadListener attached. A returned id of 0 counts as failure: a synthetic record with
        // status -1 is posted as a what-3 message so listeners see it through handleMessage, and a
        // failed event is sent.
        for (DownloadStatusChangeListener listener : AdDownloadHandlerHelper.getStatusListeners(listeners)) {
            listener.onDownloadStart(downloadModel, getDownloadController());
        }

        // This local int shadows the field. The failed event below uses this.downloadId, the model
        // id.
        int downloadId = downloadHelper.startDownload(DownloadGlobals.getContext(), this.downloadListener);
        EventLogger.log(TAG, decrypt_string.decrypt(new int[]{64871, 5, 2, 0, 14, 9, 35, 8, 16, 9, 71, 14, 3, 93}) + downloadId,null);
        if (downloadId == 0) {
            DownloadInfo info = new DownloadInfo.Builder(downloadModel.getDownloadUrl()).build();
            info.setStatus(-1);
            sendStatusMessage(info);

            AdEventReporter.getInstance().sendFailedEvent(this.downloadId,
                    new BaseException(2, decrypt_string.decrypt(new int[]{22580, 71, 64, 85, 70, 64, 20, 80, 91, 67, 90, 88, 91, 85, 80, 20, 82, 85, 93, 88, 81, 80, 24, 20, 93, 80, 9, 4})));
            Logger.getInstance().logInfo(decrypt_string.decrypt(new int[]{10578, 48, 55, 53, 59, 60, 22, 61, 37, 60}));
        } else {
            // With a known record and the flag off, the helper reports the change at once.
            // Otherwise ensureCallback runs only when needCheckTT is true, and launchInstall's
            // restart path passes false.
            if (downloadInfo != null
                    && !SettingsManager.getDefaultInstance()
                    .isEnabled(decrypt_string.decrypt(new int[]{17303, 241, 254, 239, 200, 244, 251, 254, 244, 252, 200, 228, 227, 246, 229, 227}))) {
                downloadHelper.onDownloadStatusChanged(downloadInfo, false);
            } else {
                if (needCheckTT) {
                    downloadHelper.ensureCallback();
                }
            }
        }

        // Runs after the start attempt whether it succeeded or not. In auto mode it raises the
        // item click.
        if (downloadHelper.isAutoMode(hasActiveDownload())) {
            EventLogger.log(TAG, decrypt_string.decrypt(new int[]{48333, 175, 168, 170, 164, 163, 137, 162, 186, 163, 237, 132, 142, 237, 164, 169, 247}) + downloadId, null);
            notifyItemClick();
        }
    }

    public void onDownloadIdle() {
        // Does nothing when there are no listeners. Otherwise each listener gets onIdle and the
        // record is marked -4. shouldStart treats -4 as a new start, and applyLoadedInfo uses it
        // to discard a loaded record.
        if (listeners.size() == 0) {
            return;
        }

        for (DownloadStatusChangeListener listener : AdDownloadHandlerHelper.getStatusListeners(listeners)) {
            listener.onIdle();
        }
        if (downloadInfo != null) {
            downloadInfo.setStatus(-4);
        }
    }

    private void sendStatusMessage(DownloadInfo info) {
        // Goes through mainHandler instead of calling handleMessage directly. Delivery therefore
        // happens on the main thread, and the message is skipped if the handler has stopped or the
        // queue was cleared.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = info;
        mainHandler.sendMessage(msg);
    }

    private void startInfoLoad() {
        // Cancels any unfinished load first so only the latest result applies. The file name is
        // passed as a third parameter only when one was set; otherwise loadDownloadInfo uses a
        // default name.
        if (infoTask != null && infoTask.getStatus() != AsyncTask.Status.FINISHED) {
            infoTask.cancel(true);
        }
        infoTask = new InfoLoadTask();
        if (!TextUtils.isEmpty(fileName)) {
            AsyncTaskUtils.execute(infoTask,
                    new String[]{downloadModel.getDownloadUrl(), downloadModel.getPackageName(), fileName});
        } else {
            AsyncTaskUtils.execute(infoTask,
                    new String[]{downloadModel.getDownloadUrl(), downloadModel.getPackageName()});
        }
    }

    private DownloadShortInfo getShortInfo() {
        if (shortInfo == null) {
            shortInfo = new DownloadShortInfo();
        }
        return shortInfo;
    }

    /**
     * Looks up the downloader record on a background thread and applies it on the main thread
     * through onPostExecute. Its constructor is private, so only the outer class creates it.
     */
    public class InfoLoadTask extends BaseAsyncTask {

        private InfoLoadTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadDownloadInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyLoadedInfo((DownloadInfo) result);
        }

        protected DownloadInfo loadDownloadInfo(String... params) {
            // Parameters are the URL, the package name and an optional file name; the third value,
            // or a default, is used as the lookup name. When the model has a file path, the record
            // is looked up by name and path, or by URL and path if the name is empty. If that
            // finds nothing, AppDownloadManager is searched by name, or by URL when the name is
            // empty. Returns null when params is null or the URL is empty.
            DownloadInfo info = null;
            if (params != null && (params.length < 1 || !TextUtils.isEmpty(params[0]))) {
                final String appName;
                if (params.length < 3 || TextUtils.isEmpty(params[2])) {
                    appName = decrypt_string.decrypt(new int[]{16330});
                } else {
                    appName = params[2];
                }
                String url = params[0];

                if (downloadModel != null && !TextUtils.isEmpty(downloadModel.getFilePath())) {
                    if (!TextUtils.isEmpty(appName)) {
                        int downloadId = Downloader.getInstance(DownloadGlobals.getContext())
                                .getDownloadId(appName, downloadModel.getFilePath());
                        info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                    } else {
                        info = Downloader.getInstance(DownloadGlobals.getContext())
                                .getDownloadInfo(url, downloadModel.getFilePath());
                    }
                }
                if (info == null) {
                    if (!TextUtils.isEmpty(appName)) {
                        info = AppDownloadManager.getInstance()
                                .findDownloadInfo(DownloadGlobals.getContext(), appName);
                    } else {
                        info = AppDownloadManager.getInstance()
                                .findDownloadInfo(DownloadGlobals.getContext(), url);
                    }
                }
            }

            return info;
        }

        protected void applyLoadedInfo(DownloadInfo downloadInfo) {
            // Does nothing further if the task was cancelled or the model is gone. The first
            // branch adopts a record with a non-zero id when the install status is active or the
            // downloader does not report it as finished with its file gone. The second branch
            // handles a null record, a record with id 0, or a finished record whose file is gone.
            super.onPostExecute(downloadInfo);

            if (isCancelled() || downloadModel == null) {
                return;
            }

            try {
                DownloadState status = PackageUtils.buildInstallStatus(downloadModel.getPackageName(),
                        downloadModel.getVersionCode(), downloadModel.getVersionName());
                ProgressReporter.getInstance().reportResumeProgress(downloadModel.getVersionCode(),
                        status.getCount(), DownloadRegistry.getInstance().findAdInfo(downloadInfo));
                boolean isMarketNotStart = status.isActive();
                if (downloadInfo != null && downloadInfo.getId() != 0 && (isMarketNotStart || !Downloader.getInstance(DownloadGlobals.getContext()).isDownloadSuccessAndFileNotExist(downloadInfo))) {
                    // The earlier main listener is detached first, so the task id has one listener
                    // before the adopted record gets downloadListener.
                    Downloader.getInstance(DownloadGlobals.getContext()).removeTaskMainListener(downloadInfo.getId());

                    // If onDownloadIdle already marked the current record -4, the loaded record is
                    // dropped and listeners are notified with null.
                    if (AdDownloadHandler.this.downloadInfo != null &&
                            AdDownloadHandler.this.downloadInfo.getStatus() == -4) {
                        AdDownloadHandler.this.downloadInfo = null;
                    } else {
                        AdDownloadHandler.this.downloadInfo = downloadInfo;
                        // isLegacyListener selects the three-argument registration with false;
                        // otherwise the two-argument form is used.
                        if (isLegacyListener) {
                            Downloader.getInstance(DownloadGlobals.getContext()).setMainThreadListener(
                                    AdDownloadHandler.this.downloadInfo.getId(),
                                    AdDownloadHandler.this.downloadListener,
                                    false
                            );
                        } else {
                            Downloader.getInstance(DownloadGlobals.getContext()).setMainThreadListener(
                                    AdDownloadHandler.this.downloadInfo.getId(),
                                    AdDownloadHandler.this.downloadListener
                            );
                        }
                    }

                    downloadHelper.notifyListeners(AdDownloadHandler.this.downloadInfo,
                            AdDownloadHandler.this.getShortInfo(),
                            AdDownloadHandlerHelper.getStatusListeners(listeners), isMarketNotStart);
                } else {
                    // A finished record whose file is gone has its notification removed and is not
                    // kept.
                    if (downloadInfo != null && Downloader.getInstance(DownloadGlobals.getContext()).isDownloadSuccessAndFileNotExist(downloadInfo)) {
                        DownloadNotificationManager.getInstance().removeNotification(downloadInfo.getId());
                        AdDownloadHandler.this.downloadInfo = null;
                    }

                    // A record still held from earlier is re-registered with downloadListener so
                    // progress keeps arriving.
                    if (AdDownloadHandler.this.downloadInfo != null) {
                        Downloader.getInstance(DownloadGlobals.getContext()).removeTaskMainListener(
                                AdDownloadHandler.this.downloadInfo.getId());
                        if (isLegacyListener) {
                            Downloader.getInstance(AdDownloadHandler.this.getContext()).setMainThreadListener(
                                    AdDownloadHandler.this.downloadInfo.getId(),
                                    AdDownloadHandler.this.downloadListener,
                                    false
                            );
                        } else {
                            Downloader.getInstance(AdDownloadHandler.this.getContext()).setMainThreadListener(
                                    AdDownloadHandler.this.downloadInfo.getId(),
                                    AdDownloadHandler.this.downloadListener
                            );
                        }
                    }

                    // When the install status is active, the record is replaced by a synthetic one
                    // at status -3 built from the model URL, and listeners are notified. Otherwise
                    // every listener gets onIdle and the record is cleared.
                    if (isMarketNotStart) {
                        AdDownloadHandler.this.downloadInfo = new DownloadInfo.Builder(downloadModel.getDownloadUrl()).build();
                        AdDownloadHandler.this.downloadInfo.setStatus(-3);
                        AdDownloadHandler.this.downloadHelper.notifyListeners(
                                AdDownloadHandler.this.downloadInfo, getShortInfo(),
                                AdDownloadHandlerHelper.getStatusListeners(listeners), isMarketNotStart);
                    } else {
                        for (DownloadStatusChangeListener listener :
                                AdDownloadHandlerHelper.getStatusListeners(listeners)) {
                            listener.onIdle();
                        }

                        AdDownloadHandler.this.downloadInfo = null;
                    }
                }

                // Reports on whatever record the branches above left, which may be null. An
                // exception anywhere in this method is printed and leaves any partly updated state
                // in place.
                AdDownloadHandler.this.downloadHelper.reportNotifyEvent(
                        AdDownloadHandler.this.downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setEnableNewActivity(boolean enableNewActivity) {
        getDownloadController().setEnableNewActivity(enableNewActivity);
    }

    @Override
    public void releaseModel() {
        // Removes the registry state for the current downloadId; the fields of this object are not
        // reset.
        DownloadRegistry.getInstance().removeDownloadState(downloadId);
    }

    @Override
    public AdDownloadTask setFileName(String fileName) {
        // Null or empty names are ignored, so an earlier name stays. The name is read by the next
        // startInfoLoad.
        if (!TextUtils.isEmpty(fileName)) {
            this.fileName = fileName;
        }
        return this;
    }

    @Override
    public AdDownloadTask setButtonClickListener(IDownloadButtonClickListener listener) {
        // A null listener clears the field. Otherwise the listener is held softly until
        // handleComplianceDialog uses it.
        if (listener == null) {
            this.buttonClickRef = null;
            return this;
        }

        this.buttonClickRef = new SoftReference<>(listener);
        return this;
    }

    public boolean isButtonCompliant() {
        // False when no listener was ever set. Otherwise AdDownloadUtils decides from the model
        // and the listener, which may be null if the soft reference was cleared.
        return this.buttonClickRef == null ? false : AdDownloadUtils.hasClickListener(downloadModel, this.buttonClickRef.get());
    }

    public boolean handleComplianceDialog(boolean isNotSupportMarket) {
        // Returns false and logs when no listener is reachable or when the listener throws; in the
        // throw case the reference is kept. With isNotSupportMarket false, the standard dialog is
        // requested with true; otherwise the market-failure dialog is requested. On success the
        // listener is dropped, so a second call returns false.
        if (buttonClickRef == null || buttonClickRef.get() == null) {
            Logger.getInstance().logInfo(decrypt_string.decrypt(new int[]{14911, 82, 123, 80, 72, 81, 83, 80, 94, 91, 125, 74, 75, 75, 80, 81, 124, 83, 86, 92, 84, 115, 86, 76, 75, 90, 81, 90, 77, 31, 87, 94, 76, 31, 77, 90, 92, 70, 92, 83, 90, 91}));
            return false;
        }

        try {
            if (!isNotSupportMarket) {
                this.buttonClickRef.get().handleComplianceDialog(true);
            } else {
                this.buttonClickRef.get().handleMarketFailedComplianceDialog();
            }
            buttonClickRef = null;
        } catch (Exception e) {
            Logger.getInstance().logInfo(decrypt_string.decrypt(new int[]{14911, 82, 123, 80, 72, 81, 83, 80, 94, 91, 125, 74, 75, 75, 80, 81, 124, 83, 86, 92, 84, 115, 86, 76, 75, 90, 81, 90, 77, 31, 87, 94, 76, 31, 77, 90, 92, 70, 92, 83, 90, 91}));
            return false;
        }

        return true;
    }

    /**
     * Passed to FreeSpaceChecker.startDownload. Each onDone in this class checks isRunning before
     * acting.
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * Callback that receives a long id.
     */
    public interface IdCallback {
        void onId(long id);
    }
}
