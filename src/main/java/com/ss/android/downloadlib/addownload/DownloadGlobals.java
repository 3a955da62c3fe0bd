/*
 * Holds the download library's process-wide configuration as static fields. Host code installs
 * collaborators through the setters, and the rest of the library reads them back through the
 * getters. Several getters build a default on first use (logger, dialog factory, config model and
 * do-nothing callbacks), while the rest return whatever was set, possibly null. init or
 * initContext must run before getContext, and getDownloadDirectory depends on that context.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.common.decrypt_string;
import com.ss.android.download.api.config.AdListener;
import com.ss.android.download.api.config.AppDownloadConfig;
import com.ss.android.download.api.config.AppStatusProvider;
import com.ss.android.download.api.config.Authorizer;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.DialogHandler;
import com.ss.android.download.api.download.listener.DownloadEventListener;
import com.ss.android.download.api.config.DownloadLogger;
import com.ss.android.download.api.config.DownloadRunner;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.EventConfig;
import com.ss.android.download.api.config.EventListener;
import com.ss.android.download.api.config.ExtraConfig;
import com.ss.android.download.api.config.FileConfig;
import com.ss.android.download.api.config.HttpPoster;
import com.ss.android.download.api.config.NetworkConfig;
import com.ss.android.download.api.config.PermissionChecker;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.error.ErrorHandler;
import com.ss.android.download.api.impl.DefaultDialogFactory;
import com.ss.android.download.api.impl.DefaultDownloadLogger;
import com.ss.android.download.api.model.DownloadConfig;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.callback.FailureHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;

public class DownloadGlobals {
    /**
     * Returned by getExtraConfigJson whenever no extra config JSON is available, so all such
     * callers get this same mutable instance and anything put into it is seen by all of them.
     */
    public static final JSONObject emptyJson;

    private static DownloadConfig downloadModel;
    private static Authorizer authorizer;
    private static PermissionChecker permissionChecker;
    private static HttpPoster downloadEvents;
    private static FailureHandler failureHandler;
    private static AppStatusProvider appStatusProvider;
    private static AdListener adListener;
    private static EventListener eventListener;
    private static DialogHandler dialogHandler;
    private static NetworkConfig networkConfig;
    private static DownloadSettings downloadSettings;
    private static EventConfig eventConfig;
    private static AppDownloadConfig appDownloadConfig;
    private static DownloadRunner downloadRunner;
    private static FileConfig fileConfig;
    private static DownloadEventListener downloadEventListener;
    private static ExtraConfig extraConfig;
    private static ErrorHandler errorHandler;
    private static DownloadLogger downloadLogger;
    private static DialogFactory downloadDepend;
    /**
     * Only ever holds a getApplicationContext() result, never the passed-in context itself; stays
     * null until init or initContext succeeds.
     */
    private static Context appContext;

    static {
        emptyJson = new JSONObject();
    }

    /**
     * Unconditionally replaces any stored context. It rejects a null context, or one whose
     * application context is null, with IllegalArgumentException.
     */
    public static void init(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{50805, 54, 26, 27, 1, 16, 13, 1, 85, 28, 6, 85, 27, 0, 25, 25}));
        }
        appContext = context.getApplicationContext();
    }

    /**
     * Lenient counterpart of init: it keeps the first stored context and silently ignores null
     * input, so repeated calls never overwrite or throw.
     */
    public static void initContext(Context context) {
        if (appContext == null && context != null && context.getApplicationContext() != null){
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Throws IllegalArgumentException rather than returning null, so any use before init or
     * initContext fails at once.
     */
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{57550, 141, 161, 160, 186, 171, 182, 186, 238, 167, 189, 238, 160, 187, 162, 162}));
        }
        return appContext;
    }

    public static void setEventConfig(EventConfig eventConfig) {
        DownloadGlobals.eventConfig = eventConfig;
    }

    public static void setDownloadDepend(DialogFactory downloadDepend) {
        DownloadGlobals.downloadDepend = downloadDepend;
    }

    public static void setDownloadEvents(HttpPoster downloadEvents) {
        DownloadGlobals.downloadEvents = downloadEvents;
    }

    public static void setDownloadLogger(DownloadLogger downloadLogger) {
        DownloadGlobals.downloadLogger = downloadLogger;
    }

    public static void setExtraConfig(ExtraConfig extraConfig) {
        DownloadGlobals.extraConfig = extraConfig;
    }

    public static void setDownloadModel(DownloadConfig downloadModel) {
        DownloadGlobals.downloadModel = downloadModel;
    }

    public static void setNetworkConfig(NetworkConfig networkConfig) {
        DownloadGlobals.networkConfig = networkConfig;
    }

    public static void setPermissionChecker(PermissionChecker permissionChecker) {
        DownloadGlobals.permissionChecker = permissionChecker;
    }

    public static void setAppStatusProvider(AppStatusProvider appStatusProvider) {
        DownloadGlobals.appStatusProvider = appStatusProvider;
    }

    public static void setAdListener(AdListener adListener) {
        DownloadGlobals.adListener = adListener;
    }

    public static void setDownloadSettings(DownloadSettings downloadSettings) {
        DownloadGlobals.downloadSettings = downloadSettings;
    }

    public static void setAppDownloadConfig(AppDownloadConfig appDownloadConfig) {
        DownloadGlobals.appDownloadConfig = appDownloadConfig;
    }

    public static void setDownloadRunner(DownloadRunner downloadRunner) {
        DownloadGlobals.downloadRunner = downloadRunner;
    }

    public static void setFileConfig(FileConfig fileConfig) {
        DownloadGlobals.fileConfig = fileConfig;
    }

    public static EventConfig getEventConfig() {
        return eventConfig;
    }

    /**
     * Built once on first call and cached. The field is private and assigned only here, so every
     * caller gets this same listener whose callbacks all do nothing.
     */
    public static DownloadEventListener getDownloadEventListener() {
        if (downloadEventListener == null) {
            downloadEventListener = new DownloadEventListener() {

                @Override
                public void onDownloadEvent(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config) {

                }

                @Override
                public void onDownloadEvent(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config, String data, String data1) {

                }

                @Override
                public void onModelEvent(DownloadModel model, DownloadController controller, DownloadEventConfig config) {
                }

                @Override
                public void onDownloadFailed(DownloadInfo info, BaseException e, String key) {
                }

                @Override
                public void onDownloadStatus(DownloadInfo info, String key) {
                }

                @Override
                public void onDownloadProgress(DownloadInfo info, String key) {
                }

                @Override
                public void onDownloadComplete(DownloadInfo info) {
                }

            };
        }
        return downloadEventListener;
    }

    /**
     * Creates a DefaultDialogFactory when setDownloadDepend was never called or was given null,
     * and reuses it on later calls.
     */
    public static DialogFactory getDownloadDepend() {
        if (downloadDepend == null) {
            downloadDepend = new DefaultDialogFactory();
        }
        return downloadDepend;
    }

    public static HttpPoster getDownloadEvents() {
        return downloadEvents;
    }

    /**
     * Same lazy fallback as getDownloadDepend, using DefaultDownloadLogger when no logger was set.
     */
    public static DownloadLogger getDownloadLogger() {
        if (downloadLogger == null) {
            downloadLogger = new DefaultDownloadLogger();
        }
        return downloadLogger;
    }

    /**
     * The field is private and assigned only here, so the returned handler ignores every failure.
     */
    public static FailureHandler getFailureHandler() {
        if (failureHandler == null) {
            failureHandler = new FailureHandler() {
                @Override
                public void onFailure(DownloadInfo info, BaseException exception, int code) {

                }
            };
        }
        return failureHandler;
    }

    public static AppStatusProvider getAppStatusProvider() {
        return appStatusProvider;
    }

    /**
     * No setter exists for this field, so the only listener ever returned is this cached one whose
     * onEvent discards every event.
     */
    public static EventListener getEventListener() {
        if (eventListener == null) {
            eventListener = new EventListener() {
                @Override
                public void onEvent(String event, int code, JSONObject json) {

                }
            };
        }
        return eventListener;
    }

    /**
     * Returns the extra config's JSON only when both the config and its JSON are non-null,
     * otherwise the shared emptyJson, so callers can use optString and similar methods without a
     * null check.
     */
    public static JSONObject getExtraConfigJson() {
        if (extraConfig != null && extraConfig.getConfigJson() != null){
            return extraConfig.getConfigJson();
        }
        return emptyJson;
    }

    /**
     * When no model was set, builds one from a ConfigBuilder with no options applied and keeps it
     * for later calls.
     */
    public static DownloadConfig getDownloadModel() {
        if (downloadModel == null) {
            downloadModel = new DownloadConfig.ConfigBuilder().build();
        }
        return downloadModel;
    }

    public static DownloadRunner getDownloadRunner() {
        return downloadRunner;
    }

    public static NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public static PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    /**
     * Only forwards the path to the AppDownloadManager singleton's setSavePathOverride; nothing
     * else is started here.
     */
    public static void dispatchTask(String savePathOverride) {
        AppDownloadManager.getInstance().setSavePathOverride(savePathOverride);
    }

    public static AppDownloadConfig getAppDownloadConfig() {
        return appDownloadConfig;
    }

    public static AdListener getAdListener() {
        return adListener;
    }

    public static FileConfig getFileConfig() {
        return fileConfig;
    }

    public static void setAuthorizer(Authorizer authorizer) {
        DownloadGlobals.authorizer = authorizer;
    }

    public static Authorizer getAuthorizer() {
        return authorizer;
    }

    public static DownloadSettings getDownloadSettings() {
        return downloadSettings;
    }

    public static void setErrorHandler(ErrorHandler errorHandler) {
        DownloadGlobals.errorHandler = errorHandler;
    }

    /**
     * Lazily supplies an ErrorHandler whose logException discards the throwable when none was set.
     */
    public static ErrorHandler getErrorHandler() {
        if (errorHandler == null) {
            errorHandler = new ErrorHandler() {
                @Override
                public void logException(Throwable throwable, String message) {

                }
            };
        }
        return errorHandler;
    }

    /**
     * Assigned only here, so showDialog on the returned handler never shows anything.
     */
    public static DialogHandler getDialogHandler() {
        if (dialogHandler == null){
            dialogHandler = new DialogHandler() {
                @Override
                public void showDialog(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config, String data, int type) {

                }
            };
        }
        return dialogHandler;
    }

    /**
     * Chooses the save folder: the app-specific Downloads folder under scoped storage, otherwise a
     * folder under the shared external storage root. That folder's name comes from the extra
     * config JSON, with a built-in default when the key is absent. Any Throwable, such as
     * getContext failing before init, is swallowed and yields null.
     */
    public static String getDownloadDirectory() {
        try {
            Context context = getContext();
            // This is the host app's target SDK, not the device level; the check below needs both.
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // Scoped storage: use the app-specific downloads folder unless legacy storage is still granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // && binds tighter than ||, so this means (target 29 and legacy storage not
                // granted) or target above 29. Example: an API 30 device with target 29 and legacy
                // storage granted gives false and falls through to the shared path, while target
                // 30 always takes the app-specific folder.
                if (targetSdkVersion == 29 && !Environment.isExternalStorageLegacy() || targetSdkVersion > 29) {
                    // getExternalFilesDir returns null when external storage is unavailable; the
                    // resulting exception is caught below and the method returns null.
                    return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                }
            }
            // Reached below Android Q or while legacy storage still applies; builds root +
            // separator + configured folder name.
            return Environment.getExternalStorageDirectory().getPath() + File.separator + getExtraConfigJson().optString(decrypt_string.decrypt(new int[]{27742, 58, 59, 56, 63, 43, 50, 42, 1, 45, 63, 40, 59, 1, 58, 55, 44, 1, 48, 63, 51, 59}), decrypt_string.decrypt(new int[]{9653, 247, 204, 193, 208, 241, 218, 194, 219, 217, 218, 212, 209}));
        } catch (Throwable t) {
        }
        return null;
    }

    public static boolean isReady() {
        // True only when eventConfig, downloadEvents, extraConfig, networkConfig and authorizer
        // were all set non-null; the lazily defaulted collaborators are not checked.
        return eventConfig!= null && downloadEvents!= null && extraConfig!= null && networkConfig!= null && authorizer!= null;
    }

    public static String getSdkTag() {
        return decrypt_string.decrypt(new int[]{4180, 101, 122, 99, 122, 100});
    }

}
