/*
 * Static helpers for ad downloads: they classify download models and status codes, start an ad
 * download through the app download manager, and read single fields out of extra JSON strings.
 * startAdDownload is the main path. It asks checkDownloadStatus for an initial state, attaches
 * handlers and starts the engine. It then builds an AdDownloadInfo through createDownloadRecord
 * and stores it in DownloadRegistry. Last, it lets tryOpenInstalledApp decide whether the start
 * toast is shown. Those three steps read settings through SettingsManager, either from the
 * builder's extra JSON or by download id, so the builder's extra JSON must be final before
 * startAdDownload builds its settings from it.
 */
package com.ss.android.downloadlib.addownload;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.handler.MediaIndexHandler;
import com.ss.android.downloadlib.handler.PendingInstallHandler;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.UnknownSourceHelper;
import com.ss.android.socialbase.appdownloader.InstallResult;
import com.ss.android.socialbase.appdownloader.install.RuleMatcher;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadUtils {

    /**
     * All three conditions must hold, and the model type must be 1; the model itself must be
     * non-null because isAd() is called first.
     */
    public static boolean isAdDownloadModel(DownloadModel downloadModel) {
        return downloadModel.isAd()
                && downloadModel instanceof AdDownloadModel
                && downloadModel.getModelType() == 1;
    }

    /**
     * Only the listener is null-checked; the model must be non-null.
     */
    public static boolean hasClickListener(DownloadModel downloadModel, IDownloadButtonClickListener listener) {
        return downloadModel.isAd() && listener != null;
    }

    /** True for the link mode in which an installed app is opened instead of downloaded. */
    public static boolean isLinkMode(int linkMode) {
        return linkMode == 1;
    }

    /**
     * Null-safe: a null model gives false instead of throwing.
     */
    public static boolean isTypeTwoModel(DownloadModel downloadModel) {
        return downloadModel != null && downloadModel.getModelType() == 2;
    }

    /**
     * Returns 0 when the builder is null, has an empty title or has no context; otherwise returns
     * the id the download engine assigns. request and request.model must be non-null.
     * isAlreadyDownload only chooses between the two built-in toast texts.
     */
    public static int startAdDownload(DownloadRequest request, boolean isAlreadyDownload, DownloadRequestBuilder downloadInfo) {
        if (downloadInfo == null) {
            return 0;
        }
        if (TextUtils.isEmpty(downloadInfo.getTitle()) || downloadInfo.getContext() == null) {
            return 0;
        }
        int downloadStatus;
        String title = downloadInfo.getTitle();
        try {
            // Any Throwable from the status check is logged, and state 4 is used so the download
            // still starts.
            downloadStatus = checkDownloadStatus(downloadInfo, title);
        } catch (Throwable e) {
            DownloadGlobals.getErrorHandler().logException(e, decrypt_string.decrypt(new int[]{52063, 45, 58, 59, 54, 45, 58, 60, 43, 12, 62, 41, 58, 15, 62, 43, 55, 22, 57, 15, 48, 44, 44, 54, 61, 51, 58}));
            downloadStatus = 4;
        }
        downloadInfo.setState(downloadStatus);
        // State 0 comes either from a reused redirected save path or from a passed install check;
        // only then is a MediaIndexHandler added.
        if (downloadStatus == 0) {
            downloadInfo.addHandler(new MediaIndexHandler());
        }
        // A PendingInstallHandler is set as the default only when the builder has no handler yet,
        // so a caller's handler is kept.
        if (downloadInfo.getHandler() == null) {
            downloadInfo.setHandler(new PendingInstallHandler());
        }
        //调用下载引擎
        int downloadId = AppDownloadManager.getInstance().startDownload(downloadInfo);
        //创建广告下载记录
        AdDownloadInfo adDownloadInfo = createDownloadRecord(request, downloadId);
        //将下载记录放入映射表
        DownloadRegistry.getInstance().putAdInfo(adDownloadInfo);

        // These fields are set after putAdInfo: the download id doubles as the intercept flag, the
        // start offset is the current wall-clock time and the total size restarts at 0.
        adDownloadInfo.setInterceptFlag(downloadId);
        adDownloadInfo.setStartOffset(System.currentTimeMillis());
        adDownloadInfo.setTotalSize(0L);
        // The extra JSON is read again here because checkDownloadStatus may have replaced it with
        // the queued task's settings.
        SettingsManager settingsManager = SettingsManager.forJson(downloadInfo.getExtraJson());
        // The toast is only considered when tryOpenInstalledApp returns false. The text falls back
        // in order: the model's start toast, then a settings string, then one of two built-in
        // texts.
        if (!tryOpenInstalledApp(downloadInfo, settingsManager, downloadId)) {
            if (request.model.isShowToast()) {
                String startToast = request.model.getStartToast();
                if (TextUtils.isEmpty(startToast)) {
                    startToast = settingsManager.getString(decrypt_string.decrypt(new int[]{17979, 95, 84, 76, 85, 87, 84, 90, 95, 100, 72, 79, 90, 73, 79, 100, 79, 84, 90, 72, 79, 100, 79, 94, 67, 79}));
                }
                if (TextUtils.isEmpty(startToast)) {
                    if (isAlreadyDownload) {
                        startToast = decrypt_string.decrypt(new int[]{35745, 120403, 119969, 119402, 116138, 66780, 95405, 120910, 121993, 131, 125360, 130341, 131, 72301, 126020, 130218, 126976, 130983});
                    } else {
                        startToast = decrypt_string.decrypt(new int[]{34822, 120308, 120582, 119245, 116237, 67451});
                    }
                }
                DownloadGlobals.getDownloadDepend().showToast(2, downloadInfo.getContext(), request.model, startToast, null, 0);
            }

        }
        return downloadId;

    }

    /**
     * The installed flag is only looked up when a settings int (default 1) exceeds 1. With the key
     * absent the value is 1, so no package lookup happens. If the package is missing,
     * getPackageInfo throws NameNotFoundException, which is swallowed, so the flag is left as the
     * constructor set it rather than set to false.
     */
    private static AdDownloadInfo createDownloadRecord(DownloadRequest request, int downloadId) {
        AdDownloadInfo adDownloadInfo = new AdDownloadInfo(request.model, request.eventConfig, request.controller, downloadId);
        SettingsManager settingsManager = SettingsManager.forDownloadId(downloadId);
        int cAid = settingsManager.getInt(decrypt_string.decrypt(new int[]{9368, 252, 247, 239, 246, 244, 247, 249, 252, 199, 253, 238, 253, 246, 236, 199, 247, 232, 236}), 1);
        if (cAid > 1) {
            try {
                String packageName = request.model.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    PackageManager packageManager = DownloadGlobals.getContext().getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    adDownloadInfo.setInstalled(packageInfo != null);
                }
            } catch (Throwable e) {
            }
        }
        return adDownloadInfo;
    }


    /**
     * Walks the settings' action array in order and skips null entries. Four action types stop the
     * walk once resolveInstallTarget returns code 0, and one type does the same with
     * resolveFallbackTarget. Two other types stop it at once, and the special type is remembered,
     * the last one seen winning. Only a remembered action whose int flag equals 1 is started, and
     * that call's result is returned; every other path returns false.
     */
    private static boolean tryOpenInstalledApp(DownloadRequestBuilder downloadInfo,
                                               SettingsManager settingsManager, int downloadId) {
        boolean result = false;
        JSONArray triggerInstallActions = settingsManager.getJsonArray(decrypt_string.decrypt(new int[]{34089, 72, 65, 118, 89, 69, 72, 71, 90}));
        // A missing or empty array means no action, so the caller falls back to the toast.
        if (triggerInstallActions == null || triggerInstallActions.length() == 0) {
            return false;
        }
        JSONObject foundAction = null; //找到一个合适的前端action
        int length = triggerInstallActions.length();
        for (int i = 0; i < length; i++) {
            JSONObject action = triggerInstallActions.optJSONObject(i);
            if (action == null) {
                continue;
            }

            String endAction = action.optString(decrypt_string.decrypt(new int[]{40529, 37, 40, 33, 52}));
            String foundActionType = decrypt_string.decrypt(new int[]{15715, 19, 15, 2, 13, 60, 0});
            // this action type is taken without the rule check
            if (!foundActionType.equals(endAction) && !RuleMatcher.isRuleAllowed(action)) {
                continue;
            }
            if (endAction.equals(decrypt_string.decrypt(new int[]{17383, 151, 139, 134, 137, 184, 134}))
                    || endAction.equals(decrypt_string.decrypt(new int[]{53686, 198, 218, 215, 216, 233, 212}))
                    || endAction.equals(decrypt_string.decrypt(new int[]{8004, 52, 40, 37, 42, 27, 33}))
                    || endAction.equals(decrypt_string.decrypt(new int[]{52387, 211, 207, 194, 205, 252, 197}))) {
                // A nonzero code does not stop the loop, so later actions still get their turn.
                if (UnknownSourceHelper.resolveInstallTarget(action, settingsManager).code == 0) {
                    break;
                }
            } else if (foundActionType.equals(endAction)) {
                // remembered for the check after the loop
                foundAction = action;
            } else if (endAction.equals(decrypt_string.decrypt(new int[]{52620, 252, 224, 237, 226, 211, 235}))) {
                if (UnknownSourceHelper.resolveFallbackTarget(action, settingsManager).code == 0) {
                    break;
                }
            } else if (endAction.equals(decrypt_string.decrypt(new int[]{2693, 245, 233, 228, 235, 218, 225}))
                    || endAction.equals(decrypt_string.decrypt(new int[]{57969, 1, 29, 16, 31, 46, 25}))) {
                // these action types end the search
                break;
            }
        }
        // The remembered action is used even when the loop ended early through a break on a later
        // entry.
        if (foundAction != null) {
            if (foundAction.optInt(decrypt_string.decrypt(new int[]{12871, 52, 47, 40, 48, 24, 50, 41, 44, 41, 40, 48, 41, 24, 52, 40, 50, 53, 36, 34, 24, 40, 41, 24, 52, 51, 38, 53, 51, 50, 55})) == 1) {
                return UnknownSourceHelper.startInstallAction(DownloaderHub.getAppContext(), null, foundAction, downloadId, new InstallResult());
            }
        }
        return result;
    }

    /**
     * Returns null for a null info, an empty extra string or unparsable JSON. optString with a
     * null fallback also gives null when the key is absent.
     */
    public static String getExtraValue(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        try {
            String extraStr = downloadInfo.getExtra();
            if (TextUtils.isEmpty(extraStr)) {
                return null;
            }
            JSONObject extraJson = new JSONObject(extraStr);
            String keyS = decrypt_string.decrypt(new int[]{27478, 56, 57, 34, 63, 48, 63, 53, 55, 34, 63, 57, 56, 9, 60, 35, 59, 38, 9, 35, 36, 58});
            return extraJson.optString(keyS, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unparsable log extra gives null. A missing key gives "", because org.json's one-argument
     * optString falls back to the empty string. The model must be non-null.
     */
    public static String getLogExtraValue(DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }
            JSONObject adObject = new JSONObject(downloadModel.getLogExtra());
            return adObject.optString(decrypt_string.decrypt(new int[]{61387, 168, 167, 162, 168, 160, 162, 175}));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parsing as getLogExtraValue, with a different key and the same null versus "" outcomes.
     */
    public static String getAdExtraValue(DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }
            JSONObject adObject = new JSONObject(downloadModel.getLogExtra());
            return adObject.optString(decrypt_string.decrypt(new int[]{17180, 117, 114, 104, 121, 114, 104, 67, 121, 100, 104, 110, 125}));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Status 1 counts as both initial and active.
     */
    public static boolean isInitialStatus(int status) {
        return status == 0 || status == 1;
    }

    public static boolean isActiveStatus(int status) {
        return status == 2 || status == 1;
    }


    /**
     * @return -1 without an action description, 0 when a redirected save path is reused,
     * 8 when the task is already known, 9 otherwise, or the install check result
     */
    private static int checkDownloadStatus(DownloadRequestBuilder downloadInfo, String title) {
        int downloadStatus;
        // Settings are built from the builder's own extra JSON, before any queued task's settings
        // replace it.
        SettingsManager mSettingsManager = SettingsManager.forJson(downloadInfo.getExtraJson());
        JSONObject mActionDesc = mSettingsManager.getJsonObject(decrypt_string.decrypt(new int[]{3021, 169, 162, 186, 163, 161, 162, 172, 169, 146, 169, 164, 191}));
        // Returns -1 when the action description object is missing or its encoded string field is
        // empty. No file or queue checks are done in that case.
        if (mActionDesc == null || TextUtils.isEmpty(mActionDesc.optString(decrypt_string.decrypt(new int[]{3609, 125, 112, 107, 70, 119, 120, 116, 124})))) {
            return -1;
        }
        // Both names start from the builder's file name; aName later falls back to the derived
        // aFileName.
        String aName = downloadInfo.getFileName();
        String aFileName = downloadInfo.getFileName();
        String aSavePath = downloadInfo.getSavePath();

        if (TextUtils.isEmpty(aFileName)) {
            // An empty file name is derived from the title, the name and the MIME type by
            // AppInstallHelper.getFileName.
            aFileName = AppInstallHelper.getFileName(title, aName, downloadInfo.getMimeType(), true);
        }
        // For example, a 300-character name becomes substring(45), which keeps its last 255
        // characters.
        if (aFileName.length() > 255) {
            // keep the last 255 characters
            aFileName = aFileName.substring(aFileName.length() - 255);
        }

        if (TextUtils.isEmpty(aName)) {
            aName = aFileName;
        }
        if (TextUtils.isEmpty(aSavePath)) {
            aSavePath = AppInstallHelper.getDefaultSavePath();
        }
        // This path is applied only when a new task passes the install check below.
        String rawFilePath = aSavePath
                + File.separator + AppInstallHelper.getTitleWithSuffix(aName, mSettingsManager);
        // The queue is searched by title, not by URL or id.
        DownloadInfo infoInQueue = AppDownloadManager.getInstance().findDownloadInfo(downloadInfo.getContext(), title);
        if (infoInQueue != null && infoInQueue.isSavePathRedirected()) {

            // A redirected task lends its save path and settings to the new request. If its
            // settings string fails to parse, the extra JSON stays unchanged but the state is
            // still 0.
            downloadInfo.setSavePath(infoInQueue.getSavePath());
            try {
                downloadInfo.setExtraJson(new JSONObject(infoInQueue.getDownloadSettingString()));
            } catch (Throwable e) {

            }
            downloadStatus = 0;
        } else {
            if (infoInQueue == null) {
                // Only a task not yet queued, whose resolved name equals the encoded constant
                // ignoring case, gets the install check. Its result is returned directly, and the
                // save path is only changed when it is 0.
                String resolveFileName = AppDownloadManager.getInstance().resolveFileName(aFileName, downloadInfo.getMimeType());
                if (decrypt_string.decrypt(new int[]{36924, 93, 76, 76, 80, 85, 95, 93, 72, 85, 83, 82, 19, 74, 82, 88, 18, 93, 82, 88, 78, 83, 85, 88, 18, 76, 93, 95, 87, 93, 91, 89, 17, 93, 78, 95, 84, 85, 74, 89}).equalsIgnoreCase(resolveFileName)) {
                    downloadStatus = UnknownSourceHelper.checkInstallable(mSettingsManager);
                    if (downloadStatus == 0) {
                        downloadInfo.setSavePath(rawFilePath);
                    }
                    return downloadStatus;
                }
            }
            // State 8 means the task is queued but not redirected; state 9 means it is new and not
            // matched above.
            if (infoInQueue != null) {
                downloadStatus = 8;
            } else {
                downloadStatus = 9;
            }
        }
        return downloadStatus;

    }

}
