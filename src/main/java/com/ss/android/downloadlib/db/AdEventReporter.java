/*
 * Builds analytics events for ad-driven app downloads and passes them to a globally registered
 * sender. Entry points either take the ad state directly or look it up: as a DownloadRequest from
 * DownloadRegistry by download id, or as an AdDownloadInfo matched to a DownloadInfo. Each
 * collects its own fields into a JSONObject and funnels through sendLabelJsonEvent or straight
 * into dispatchEvent. dispatchEvent merges those fields with ad and device fields from
 * buildCommonJson, builds a DownloadEventModel, and dispatchModelEvent picks the logged or
 * unlogged send path. The info and error paths also update the stored AdDownloadInfo and save it
 * through DownloadCache, so later events read those values.
 */
package com.ss.android.downloadlib.db;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.DownloadAdManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.analytics.DownloadJsonHelper;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.appdownloader.install.RomUtils;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reporting entry point for ad download events. Every public send method ends in dispatchEvent,
 * which builds one DownloadEventModel and hands it to the globally configured event sender.
 */
public class AdEventReporter {

    /**
     * Returns the one shared reporter; the holder class defers creating it until this is first
     * called.
     */
    public static AdEventReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which the JVM does once and thread-safely
         * on first access from getInstance.
         */
        private static AdEventReporter INSTANCE = new AdEventReporter();

    }

    /**
     * Private so every caller goes through getInstance.
     */
    private AdEventReporter() {

    }

    /**
     * Reports a click on an ad; clickType 1 picks the config's item tag as the event tag and any
     * other value picks the button tag. Nothing is sent when the registry holds no valid request
     * for downloadId or when the event config disables click events.
     */
    public void sendClickEvent(long downloadId, int clickType) {
        DownloadRequest downloadRequest = DownloadRegistry.getInstance().getDownloadBundle(downloadId);
        // An invalid request only logs a warning and ends the method, so no event and no database
        // record are produced.
        if (downloadRequest.isInvalid()) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{25572, 151, 129, 138, 128, 167, 136, 141, 135, 143, 161, 146, 129, 138, 144, 196, 169, 139, 128, 129, 136, 166, 139, 156, 196, 138, 139, 144, 178, 133, 136, 141, 128}));
            return;
        }
        if (!downloadRequest.eventConfig.isEnableClickEvent()) {
            return;
        }
        String clickLabel;
        if (clickType == 1) {
            clickLabel = downloadRequest.eventConfig.getClickItemTag();
        } else {
            clickLabel = downloadRequest.eventConfig.getClickButtonTag();
        }
        
        String clickSuffix = decrypt_string.decrypt(new int[]{44327, 68, 75, 78, 68, 76});
        // logTag joins the config's click label with a fixed suffix and becomes the label
        // argument, which dispatchEvent places in the event's package name field.
        String logTag = PackageUtils.joinStrings(new String[] {downloadRequest.eventConfig.getClickLabel(), clickSuffix});
        JSONObject extJson = new JSONObject();
        try {
            // The two flags that follow encode their state as 1 for enabled and 2 for disabled.
            extJson.putOpt(decrypt_string.decrypt(new int[]{6139, 159, 148, 140, 149, 151, 148, 154, 159, 164, 152, 151, 146, 152, 144, 164, 143, 130, 139, 158}), clickType);
            extJson.putOpt(decrypt_string.decrypt(new int[]{13893, 53, 32, 55, 40, 44, 54, 54, 44, 42, 43, 26, 43, 42, 49, 44, 35, 44, 38, 36, 49, 44, 42, 43}), NotificationDialogHelper.isNotificationEnabled() ? 1 : 2);
            extJson.putOpt(decrypt_string.decrypt(new int[]{19, 125, 118, 103, 100, 124, 97, 120, 76, 114, 101, 114, 122, 127, 114, 113, 127, 118}), DownloadUtils.isWifi(DownloadGlobals.getContext()) ? 1 : 2);
        } catch (JSONException e) {
            // A failed put only prints the trace; the event is still sent with whatever fields
            // were added before the failure.
            e.printStackTrace();
        }
        sendLabelJsonEvent(clickLabel, logTag, extJson, downloadRequest);
        // The log extra is only recorded for the plain click event
        if (clickSuffix.equals(logTag)){
            if (downloadRequest.model != null) {
                // Stores the model's log extra against downloadId in DownloadDatabase; skipped
                // when the request carries no model.
                DownloadDatabase.getInstance().insertRecord(downloadId, downloadRequest.model.getLogExtra());
            }
        }
    }
    /**
     * Reports a user action on a download. downloadAction selects the label and fields: 2 start
     * with status, 3 pause with progress, 4 continue with full details, 1 storage denial with no
     * download fields, 5 install with task info and speed stats. Any other value leaves the label
     * null but still sends an event holding only the model id.
     */
    public void sendDownloadActionEvent(long downloadId, int downloadAction, DownloadInfo downloadInfo) {
        DownloadRequest downloadRequest = DownloadRegistry.getInstance().getDownloadBundle(downloadId);
        if (downloadRequest.isInvalid()) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{35324, 143, 153, 146, 152, 185, 138, 153, 146, 136, 220, 177, 147, 152, 153, 144, 190, 147, 132, 220, 146, 147, 136, 170, 157, 144, 149, 152}));
            return;
        }
        String downloadLabel = null;
        JSONObject extJson = new JSONObject();
        Integer modelId = downloadRequest.getModelId();
        // Added before the switch so every action, including unknown ones, carries the model id.
        PackageUtils.putJsonSafely(extJson, decrypt_string.decrypt(new int[]{48090, 190, 181, 173, 180, 182, 181, 187, 190, 133, 169, 185, 191, 180, 191}), modelId);
        switch (downloadAction) {
            case 2:
                downloadLabel = PackageUtils.joinStrings(new String[] {downloadRequest.eventConfig.getClickStartLabel(), decrypt_string.decrypt(new int[]{44237, 174, 161, 164, 174, 166, 146, 190, 185, 172, 191, 185})});
                DownloadJsonHelper.putDownloadStatus(downloadInfo, extJson);
                break;
            case 3:
                downloadLabel = PackageUtils.joinStrings(new String[] {downloadRequest.eventConfig.getClickPauseLabel(), decrypt_string.decrypt(new int[]{10738, 145, 158, 155, 145, 153, 173, 130, 147, 135, 129, 151})});
                DownloadJsonHelper.putDownloadProgress(downloadInfo, extJson);
                break;
            case 4:
                downloadLabel = PackageUtils.joinStrings(new String[] {downloadRequest.eventConfig.getClickContinueLabel(), decrypt_string.decrypt(new int[]{18143, 188, 179, 182, 188, 180, 128, 188, 176, 177, 171, 182, 177, 170, 186})});
                DownloadJsonHelper.putDownloadDetails(downloadInfo, extJson);
                break;
            case 1:
                downloadLabel = PackageUtils.joinStrings(new String[] {downloadRequest.eventConfig.getStorageDenyLabel(), decrypt_string.decrypt(new int[]{14670, 61, 58, 33, 60, 47, 41, 43, 17, 42, 43, 32, 55})});
                break;
            case 5:
                downloadLabel = PackageUtils.joinStrings(new String[] {downloadRequest.eventConfig.getClickInstallLabel(), decrypt_string.decrypt(new int[]{2380, 47, 32, 37, 47, 39, 19, 37, 34, 63, 56, 45, 32, 32})});
                // Task and speed fields are best effort; any Throwable is swallowed so the install
                // click is still reported.
                try {
                    if(downloadInfo != null) {
                        DownloadJsonHelper.putTaskInfo(extJson, downloadInfo.getId());
                        DownloadAdManager.putSpeedStats(extJson, downloadInfo);
                    }
                } catch (Throwable t){

                }
                break;
            default:
                break;
        }
        // Passing 0 and 1 means the ext value falls back to the ad's own and the priority is 1
        // instead of the default 2.
        dispatchEvent(null, downloadLabel, extJson, 0, 1, downloadRequest);
    }
    /**
     * Delegates with no DownloadInfo, so action 5 adds no task or speed fields because its null
     * check skips them.
     */
    public void sendDownloadAction(long downloadId, int downloadAction) {
        sendDownloadActionEvent(downloadId, downloadAction, null);
    }

    /**
     * Unlike the other paths, downloadAction here becomes the event's ext value when positive,
     * while priority 0 falls back to 2.
     */
    public void sendTypedEvent(String tag, int downloadAction, DownloadRequest downloadRequest) {
        dispatchEvent(null, tag, null, downloadAction, 0, downloadRequest);
    }

    /**
     * Reports the result of trying to open a quick app. It returns quietly when the model has no
     * quick app model; pickupResult chooses between two fixed labels and quickAppResult goes into
     * the ext json.
     */
    public void sendQuickAppEvent(long dowonloadId, boolean pickupResult, int quickAppResult) {
        DownloadRequest downloadRequest = DownloadRegistry.getInstance().getDownloadBundle(dowonloadId);
        if (downloadRequest.isInvalid()) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{53996, 159, 137, 130, 136, 189, 153, 133, 143, 135, 173, 156, 156, 169, 154, 137, 130, 152, 204, 161, 131, 136, 137, 128, 174, 131, 148, 204, 130, 131, 152, 186, 141, 128, 133, 136}));
            return;
        }
        if (downloadRequest.model.getQuickAppModel() == null) {
            return;
        }
        // The funnel type is set on the shared model before sending, so it remains on that model
        // for later events built from it.
        if (downloadRequest.model instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadRequest.model).setFunnelType(3);
        }
        String quickLabel;
        JSONObject extJson = new JSONObject();
        try {
            extJson.putOpt(decrypt_string.decrypt(new int[]{50234, 94, 85, 77, 84, 86, 85, 91, 94, 101, 89, 86, 83, 89, 81, 101, 78, 67, 74, 95}), quickAppResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pickupResult) {
            quickLabel = decrypt_string.decrypt(new int[]{52866, 230, 231, 231, 242, 238, 235, 236, 233, 221, 243, 247, 235, 225, 233, 227, 242, 242, 221, 241, 247, 225, 225, 231, 241, 241});
        } else {
            quickLabel = decrypt_string.decrypt(new int[]{12290, 102, 103, 103, 114, 110, 107, 108, 105, 93, 115, 119, 107, 97, 105, 99, 114, 114, 93, 100, 99, 107, 110, 103, 102});
        }
        sendBasicJsonEvent(quickLabel, extJson, downloadRequest);
    }



    /**
     * Has no validity check of its own; dispatchEvent logs and drops the event when the request is
     * null or invalid. A fixed 0 field is always added, and error code and message only when e is
     * non-null.
     */
    public void sendFailedEvent(long downloadId, BaseException e) {
        DownloadRequest downloadRequest = DownloadRegistry.getInstance().getDownloadBundle(downloadId);
        JSONObject extJson = new JSONObject();
        try {
            extJson.putOpt(decrypt_string.decrypt(new int[]{36661, 81, 90, 66, 91, 89, 90, 84, 81, 106, 65, 92, 88, 80}), 0);
            if (e != null) {
                extJson.putOpt(decrypt_string.decrypt(new int[]{44237, 171, 172, 164, 161, 146, 190, 185, 172, 185, 184, 190}), e.getErrorCode());
                extJson.putOpt(decrypt_string.decrypt(new int[]{11537, 119, 112, 120, 125, 78, 124, 98, 118}), e.getErrorMessage());
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        sendBasicJsonEvent(decrypt_string.decrypt(new int[]{32043, 79, 68, 92, 69, 71, 68, 74, 79, 116, 77, 74, 66, 71, 78, 79}), extJson, downloadRequest);
    }

    /**
     * Reports download details for the ad matched to info and returns quietly when none matches.
     * The last event time is stamped before sending, so sendDownloadFailEvent's
     * time-since-last-event field measures from here. Any Throwable, including one from the cache
     * save, is printed and swallowed.
     */
    public void sendDownloadInfoEvent(DownloadInfo info) {
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().findAdInfo(info);
        if (adInfo == null) return;

        try {
            JSONObject extJson = new JSONObject();
            DownloadJsonHelper.putDownloadDetails(info, extJson);
            adInfo.setLastEventTime(System.currentTimeMillis());
            String label = adInfo.getClickButtonTag();
            String tag = decrypt_string.decrypt(new int[]{58683, 95, 84, 76, 85, 87, 84, 90, 95, 100, 73, 94, 72, 78, 86, 94});
            sendLabelJsonEvent(label, tag, extJson, adInfo);
            DownloadCache.getInstance().save(adInfo);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sends the caller's json unchanged under the ad's button tag and a fixed label.
     */
    public void sendObjectEvent(JSONObject jsonObject, AdDownloadInfo downloadInfo) {
        sendLabelJsonEvent(downloadInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{39752, 33, 38, 59, 60, 41, 36, 36, 23, 46, 33, 38, 33, 59, 32}), jsonObject, downloadInfo);
    }

    /**
     * Reports a failed download for the ad matched to info. Nothing is sent when info is null, no
     * ad matches, or downloadStarted is set. The status and file path fields read adInfo, which
     * sendDownloadErrorEvent fills with the last error's code and message.
     */
    public void sendDownloadFailEvent(DownloadInfo info, BaseException e) {
        if (info == null) {
            return;
        }
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().findAdInfo(info);
        if (adInfo == null) return;

        if (adInfo.downloadStarted.get()) return;

        JSONObject extJson = new JSONObject();
        try {
            DownloadAdManager.putDownloadDetails(extJson, info);
            extJson.putOpt(decrypt_string.decrypt(new int[]{28859, 221, 218, 210, 215, 228, 200, 207, 218, 207, 206, 200}), adInfo.getStatus());
            extJson.putOpt(decrypt_string.decrypt(new int[]{26175, 89, 94, 86, 83, 96, 82, 76, 88}), adInfo.getFilePath());
            extJson.put(decrypt_string.decrypt(new int[]{2717, 249, 242, 234, 243, 241, 242, 252, 249, 194, 251, 252, 244, 241, 248, 249, 194, 233, 244, 240, 248, 238}), adInfo.getRetryCount());
            // The progress ratio is written only when the total is known, avoiding division by
            // zero; 250 of 1000 bytes gives 0.25.
            if (info.getTotalBytes() > 0) {
                extJson.put(decrypt_string.decrypt(new int[]{64915, 247, 252, 228, 253, 255, 252, 242, 247, 204, 227, 246, 225, 240, 246, 253, 231}), (((double) info.getCurBytes()) / ((double) info.getTotalBytes())));
            }
            extJson.put(decrypt_string.decrypt(new int[]{20934, 162, 169, 177, 168, 170, 169, 167, 162, 153, 181, 178, 167, 178, 179, 181}), info.getRealStatus());
            // One timestamp serves both elapsed values, so they are measured from the same
            // instant.
            long time = System.currentTimeMillis();
            // Each elapsed value is written only when its stored time is positive; a create time
            // of 10000 and now of 25000 report 15000 ms.
            if (adInfo.getCreateTime() > 0) {
                extJson.put(decrypt_string.decrypt(new int[]{19813, 17, 12, 8, 0, 58, 3, 23, 10, 8, 58, 22, 17, 4, 23, 17, 58, 1, 10, 18, 11, 9, 10, 4, 1}), time - adInfo.getCreateTime());
            }
            if (adInfo.getLastEventTime() > 0) {
                extJson.put(decrypt_string.decrypt(new int[]{25901, 89, 68, 64, 72, 114, 75, 95, 66, 64, 114, 73, 66, 90, 67, 65, 66, 76, 73, 114, 95, 72, 94, 88, 64, 72}), time - adInfo.getLastEventTime());
            }
            extJson.put(decrypt_string.decrypt(new int[]{14922, 35, 57, 21, 63, 58, 46, 43, 62, 47, 21, 46, 37, 61, 36, 38, 37, 43, 46}), adInfo.isEnableToast() ? 1 : 2);
            extJson.put(decrypt_string.decrypt(new int[]{65460, 215, 213, 218, 235, 199, 220, 219, 195, 235, 218, 219, 192, 221, 210, 221, 215, 213, 192, 221, 219, 218}), NotificationDialogHelper.isNotificationEnabled() ? 1 : 2);
            extJson.put(decrypt_string.decrypt(new int[]{7970, 74, 67, 81, 125, 81, 71, 76, 70, 125, 70, 77, 85, 76, 78, 77, 67, 70, 125, 68, 67, 75, 78, 71, 70, 125, 68, 75, 76, 67, 78, 78, 91}), adInfo.downloadPaused.get() ? 1 : 2);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        sendLabelJsonEvent(adInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{14722, 230, 237, 245, 236, 238, 237, 227, 230, 221, 225, 227, 236, 225, 231, 238}), extJson, adInfo);

    }

    /**
     * Reports a download error for the matched ad and persists its state; skipped when
     * downloadStarted is set. The error code and message are also copied into the ad's status and
     * file path, which later fail events report.
     */
    public void sendDownloadErrorEvent(DownloadInfo info, BaseException e) {
        if (info == null) {
            return;
        }
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().findAdInfo(info);
        if (adInfo == null) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{63454, 173, 187, 176, 186, 154, 177, 169, 176, 178, 177, 191, 186, 152, 191, 183, 178, 187, 186, 155, 168, 187, 176, 170, 254, 176, 191, 170, 183, 168, 187, 147, 177, 186, 187, 178, 254, 176, 171, 178, 178}));
            return;
        }

        if (adInfo.downloadStarted.get()) return;

        JSONObject extJson = new JSONObject();
        try {
            DownloadJsonHelper.putDownloadDetails(info, extJson);
            DownloadAdManager.putDownloadDetails(extJson, info);
            if (e != null) {
                extJson.putOpt(decrypt_string.decrypt(new int[]{35384, 94, 89, 81, 84, 103, 75, 76, 89, 76, 77, 75}), e.getErrorCode());
                extJson.putOpt(decrypt_string.decrypt(new int[]{43134, 24, 31, 23, 18, 33, 19, 13, 25}), e.getErrorMessage());

                adInfo.setStatus(e.getErrorCode());
                adInfo.setFilePath(e.getErrorMessage());
            }

            // Incremented before it is read, so the reported count is the previous count plus one;
            // a count of 0 reports 1.
            adInfo.incrementRetryCount();
            extJson.put(decrypt_string.decrypt(new int[]{13439, 27, 16, 8, 17, 19, 16, 30, 27, 32, 25, 30, 22, 19, 26, 27, 32, 11, 22, 18, 26, 12}), adInfo.getRetryCount());
            if (info.getTotalBytes() > 0) {
                extJson.put(decrypt_string.decrypt(new int[]{33127, 3, 8, 16, 9, 11, 8, 6, 3, 56, 23, 2, 21, 4, 2, 9, 19}), ((double) info.getCurBytes()) / ((double) info.getTotalBytes()));
            }
            extJson.put(decrypt_string.decrypt(new int[]{41821, 53, 60, 46, 2, 46, 56, 51, 57, 2, 57, 50, 42, 51, 49, 50, 60, 57, 2, 59, 60, 52, 49, 56, 57, 2, 59, 52, 51, 60, 49, 49, 36}), adInfo.downloadPaused.get() ? 1 : 2);

            DownloadJsonHelper.putAdModelInfo(adInfo, extJson);
            extJson.put(decrypt_string.decrypt(new int[]{50692, 109, 119, 91, 113, 116, 96, 101, 112, 97, 91, 96, 107, 115, 106, 104, 107, 101, 96}), adInfo.isEnableToast() ? 1 : 2);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        sendLabelJsonEvent(adInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{17598, 218, 209, 201, 208, 210, 209, 223, 218, 225, 216, 223, 215, 210, 219, 218}), extJson, adInfo);
        // Saving after the send persists the incremented retry count and stored error for later
        // events.
        DownloadCache.getInstance().save(adInfo);
    }

    /**
     * Goes through sendJsonEvent with no extra fields, so the ext json holds only the tag.
     */
    public void sendTaggedEvent(String tag, AdInfo adInfo) {
        sendJsonEvent(tag, null, adInfo);
    }

    /**
     * Prefers the registered AdDownloadInfo for downloadId. Only when none exists does it fall
     * back to the DownloadRequest, and it drops the event with a warning when that request is
     * invalid.
     */
    public void sendEventById(String tag, JSONObject extJson, long downloadId) {
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().getAdInfo(downloadId);
        if (adInfo != null) {
            sendJsonEvent(tag, extJson, adInfo);
            return;
        }
        DownloadRequest request = DownloadRegistry.getInstance().getDownloadBundle(downloadId);
        if (request.isInvalid()) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{21874, 1, 23, 28, 22, 39, 28, 27, 6, 11, 55, 4, 23, 28, 6, 82, 63, 29, 22, 23, 30, 48, 29, 10, 82, 28, 29, 6, 36, 19, 30, 27, 22}));
            return;
        }
        sendJsonEvent(tag, extJson, request);
    }

    /**
     * Builds a fresh DownloadRequest keyed by the model's id rather than looking one up, so models
     * absent from the registry can still be reported.
     */
    public void sendModelEvent(String label, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        DownloadRequest event = new DownloadRequest(model.getId(), model, eventConfig, controller);
        sendBasicEvent(label, event);
    }

    /**
     * Uses the same lookup order as sendEventById but has no invalid check of its own;
     * dispatchEvent drops invalid requests.
     */
    public void sendEventByKey(String tag, long key) {
        AdDownloadInfo adInfo = DownloadRegistry.getInstance().getAdInfo(key);
        if (adInfo != null) {
            sendBasicEvent(tag, adInfo);
            return;
        }
        DownloadRequest request = DownloadRegistry.getInstance().getDownloadBundle(key);
        sendBasicEvent(tag, request);
    }

    public void sendBasicEvent(String tag, AdInfo adInfo) {
        sendLabelEvent(null, tag, adInfo);
    }

    /**
     * Wraps tag in a new object under a fixed key, merges it with extJson through mergeJson, and
     * sends under a fixed event tag and label. The caller's tag therefore ends up in the ext json,
     * not in the label.
     */
    public void sendJsonEvent(String tag, JSONObject extJson, AdInfo adInfo) {
        JSONObject obj = new JSONObject();
        PackageUtils.putJsonSafely(obj, decrypt_string.decrypt(new int[]{42096, 5, 30, 25, 4, 9, 47, 28, 17, 18, 21, 28}), tag);
        JSONObject extJsonMerged = PackageUtils.mergeJson(extJson, obj);
        sendLabelJsonEvent(decrypt_string.decrypt(new int[]{60200, 77, 69, 74, 77, 76, 77, 76, 119, 73, 76}), decrypt_string.decrypt(new int[]{50205, 105, 105, 121, 114, 106, 115, 113, 114, 124, 121, 120, 111, 66, 104, 115, 116, 105, 100}), extJsonMerged, adInfo);
    }

    public void sendBasicJsonEvent(String label, JSONObject json, AdInfo adInfo) {
        sendLabelJsonEvent(null, label, json, adInfo);
    }

    public void sendLabelEvent(String eventTag, String label, AdInfo adInfo) {
        sendLabelJsonEvent(eventTag, label, null, adInfo);
    }

    /**
     * Every overload ends here with 0 for both ext value and priority, so the ad's own ext value
     * and priority 2 apply.
     */
    public void sendLabelJsonEvent(String eventTag, String label, JSONObject json, AdInfo adInfo) {
        dispatchEvent(eventTag, label, json, 0, 0, adInfo);
    }

    // Non-positive values fall back to the ad's own ext value and to priority 2
    private void dispatchEvent(String eventTag, String label, JSONObject extJson, long downloadAction, int downloadId, AdInfo adInfo) {
        // A null ad and an invalid request both log a warning and drop the event, which lets
        // several callers skip their own checks.
        if (adInfo == null) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{38998, 57, 56, 19, 32, 51, 56, 34, 118, 50, 55, 34, 55, 118, 56, 35, 58, 58}));
            return;
        }
        if (adInfo instanceof DownloadRequest && ((DownloadRequest) adInfo).isInvalid()){
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{56911, 32, 33, 10, 57, 42, 33, 59, 111, 2, 32, 43, 42, 35, 13, 32, 55, 111, 33, 32, 59, 25, 46, 35, 38, 43}));
            return;
        }
        try {
            // The event label joins eventTag, the ad's button tag and a fixed suffix, while the
            // label argument fills the package name field. The extra merges the common fields from
            // buildCommonJson with the caller's extJson.
            DownloadEventModel event = new DownloadEventModel.Builder().
                    setLabel(PackageUtils.joinStrings(new String[] {eventTag, adInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{21195, 174, 166, 169, 174, 175, 174, 175, 148, 170, 175})})).
                    setPackageName(label).
                    setUseV3(adInfo.isAd()).
                    setAdId(adInfo.getAdId()).
                    setLogExtra(adInfo.getLogExtra()).
                    setExtValue(downloadAction > 0 ? downloadAction : adInfo.getExtraValue()).
                    setExtTag(adInfo.getExtTag()).
                    setTrackUrls(adInfo.getTrackUrls()).
                    setExtra(PackageUtils.mergeJsons(new JSONObject[] {buildCommonJson(adInfo), extJson})).
                    setExtraJson(adInfo.getSettingsJson()).
                    setPayload(adInfo.getCustomData()).
                    setPriority(downloadId > 0 ? downloadId : 2).
                    setNeedSendLog(adInfo.isNeedSendLog()).build();

            // Any exception from building or sending is logged and swallowed, so callers never see
            // a failure.
            dispatchModelEvent(event);
        } catch (Exception e) {
            Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{5680, 95, 94, 117, 70, 85, 94, 68}));
        }
    }

    /**
     * Collects fields shared by every event. The ad's extra and payload are copied in first, then
     * download url, package name, SDK level, ROM name and version, a constant 1 and the open mode.
     * Device info is added only for open mode 2, and environment info only when the cached ROM
     * check matches. On an exception it logs and still returns the fields gathered so far.
     */
    private JSONObject buildCommonJson(AdInfo adInfo) {
        JSONObject json = new JSONObject();
        try {
            PackageUtils.mergeJson(adInfo.getExtra(), json);
            PackageUtils.mergeJson(adInfo.getPayload(), json);
            json.putOpt(decrypt_string.decrypt(new int[]{7699, 119, 124, 100, 125, 127, 124, 114, 119, 76, 102, 97, 127}), adInfo.getDownloadUrl());
            json.putOpt(decrypt_string.decrypt(new int[]{27261, 13, 28, 30, 22, 28, 26, 24, 34, 19, 28, 16, 24}), adInfo.getPackageName());
            json.putOpt(decrypt_string.decrypt(new int[]{38632, 137, 134, 140, 154, 135, 129, 140, 183, 129, 134, 156}), Build.VERSION.SDK_INT);
            json.putOpt(decrypt_string.decrypt(new int[]{34909, 47, 50, 48, 2, 51, 60, 48, 56}), RomUtils.getRomName());
            json.putOpt(decrypt_string.decrypt(new int[]{44882, 32, 61, 63, 13, 36, 55, 32, 33, 59, 61, 60}), RomUtils.getVersionProp());
            json.putOpt(decrypt_string.decrypt(new int[]{25640, 92, 92, 76, 71, 95, 70, 68, 71, 73, 76, 77, 90}), 1);
            json.putOpt(decrypt_string.decrypt(new int[]{30884, 194, 209, 202, 202, 193, 200, 251, 208, 221, 212, 193}), adInfo.getOpenMode());
            if (adInfo.getOpenMode() == 2) {
                DownloadJsonHelper.putDeviceInfo(json, adInfo);
            }
            if (RomUtils.isCachedRomMatch()) {
                DownloadJsonHelper.putEnvironmentInfo(json);
            }

        } catch (Exception e) {
            DownloadGlobals.getErrorHandler().logException(e, decrypt_string.decrypt(new int[]{19194, 157, 159, 142, 184, 155, 137, 159, 176, 137, 149, 148}));
        }
        return json;
    }


    /**
     * Does nothing when DownloadGlobals has no event config registered; otherwise the event's
     * needSendLog flag picks sendWithLog or sendWithoutLog.
     */
    private void dispatchModelEvent(DownloadEventModel downloadEvent) {
        if (DownloadGlobals.getEventConfig() == null) {
            return;
        }
        if (downloadEvent.isNeedSendLog()) {
            DownloadGlobals.getEventConfig().sendWithLog(downloadEvent);
        } else {
            DownloadGlobals.getEventConfig().sendWithoutLog(downloadEvent);
        }
    }

}
