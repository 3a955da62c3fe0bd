/*
 * Reports and carries out the opening of an ad's target app. handleAdClick, handleAdClickEvent and
 * handleAdOpen each send a starting event and ask AdOpenResolver to open a URL. When that result
 * has type 2, they fall back to opening the package, then branch on the final result type. Types 1
 * and 3 go to dispatchLandingEvent and dispatchAdEvent, which report and then either wait on a
 * ForegroundTimer check and notify the app-status provider, or call the ad listener directly,
 * depending on a bit in a download setting. Type 4 and other outcomes are only reported.
 * handleDownloadStatus and logAdAction follow the same pattern with types 5 to 7, where type 5
 * leads to openAdTarget, which also stores an AdDownloadInfo in DownloadRegistry and starts
 * DownloadFlowManager. Each entry point builds one JSONObject and passes it down the chain, so
 * fields added by earlier steps travel with later events.
 */
package com.ss.android.downloadlib.landing;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.DownloadFlowManager;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.AdOpenResult;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.analytics.AdOpenResolver;
import com.ss.android.downloadlib.analytics.DownloadJsonHelper;
import com.ss.android.downloadlib.analytics.DownloadLogger;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.db.DownloadDatabase;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONObject;

/**
 * Has no instance fields; every member except checkOpen is static, and all persistent state lives
 * in DownloadRegistry, DownloadDatabase, the settings and the reporter singletons.
 */
public class AdOpenHandler {
    /**
     * Passed as the tag argument to every DownloadLogger.logDebug call in openAdTarget.
     */
    private static final String logTag = "p";

    /**
     * Returns true only when the final open result has type 1 or 3; types 4 and any other value
     * return false. Unlike the two methods below, it may also send click events for request.id.
     */
    public static boolean handleAdClick(DownloadRequest request) {
        DeepLink deepLink = request.model.getDeepLink();
        // openUrl is null when the model has no deep link, and that null is still handed to
        // tryOpenUrl.
        String openUrl = deepLink == null ? null : deepLink.getOpenUrl();
        // This json object is reused by every report in this call, including those made after the
        // package fallback.
        JSONObject json = DownloadJsonHelper.appendAdInfo(new JSONObject(), request);
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{26535, 198, 215, 215, 203, 206, 201, 204, 248, 212, 200, 210, 213, 196, 194}), decrypt_string.decrypt(new int[]{53382, 229, 234, 239, 229, 237, 217, 228, 255, 217, 245, 226, 237}));
        // The starting event is sent before any open attempt, so it is reported even when opening
        // fails.
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{55937, 224, 241, 241, 237, 232, 239, 234, 222, 226, 237, 232, 226, 234}), json, request);
        AdOpenResult adOpenResult = AdOpenResolver.tryOpenUrl(openUrl, request);
        int type = adOpenResult.getType();
        String landingTag = decrypt_string.decrypt(new int[]{16159, 125, 102, 64, 106, 109, 115});
        // A type 2 URL result triggers the package fallback. The URL failure is reported only when
        // a URL existed, so an absent deep link is not logged as a failed open.
        if (type == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logAdResultByType(landingTag, adOpenResult, json, request);
            }
            // adOpenResult is replaced here, so everything below sees only the package attempt's
            // result.
            adOpenResult = AdOpenResolver.tryOpenPackage(DownloadGlobals.getContext(), request.model.getPackageName(), request);
        }
        // A task counts as missing when DownloadRegistry holds no AdInfo for request.id.
        boolean isTaskMissing = isTaskMissing(request.id);
        boolean needsProceedWithoutDownload = false;
        boolean clickEventSent = false;
        if (isTaskMissing) {
            // Only when this setting equals exactly 1 is the click event sent now, with 0.
            // clickEventSent then stops the second click event further down from being sent as
            // well.
            if (DownloadGlobals.getDownloadSettings().optInt(decrypt_string.decrypt(new int[]{44296, 100, 97, 102, 99, 87, 105, 108, 87, 107, 100, 97, 107, 99, 87, 109, 126, 109, 102, 124})) == 1) {
                // The funnel type is set only for AdDownloadModel instances; other model types
                // still get the click event.
                if (request.model instanceof AdDownloadModel) {
                    ((AdDownloadModel) request.model).setFunnelType(4);
                }
                AdEventReporter.getInstance().sendClickEvent(request.id, 0);
                clickEventSent = true;
            }
        }
        // Example: the URL attempt gives 2, the package attempt gives 1, so dispatchLandingEvent
        // runs and the method returns true.
        int finalType = adOpenResult.getType();
        if (finalType == 1) {
            dispatchLandingEvent(landingTag, json, request);
            needsProceedWithoutDownload = true;
        } else if (finalType == 3) {
            dispatchAdEvent(decrypt_string.decrypt(new int[]{5722, 56, 35, 5, 42, 59, 57, 49, 59, 61, 63}), json, request);
            needsProceedWithoutDownload = true;
        } else if (finalType == 4) {
            // Type 4 is reported with the same tag string as type 3, but through logAdResult and
            // without setting needsProceedWithoutDownload.
            logAdResult(decrypt_string.decrypt(new int[]{5722, 56, 35, 5, 42, 59, 57, 49, 59, 61, 63}), adOpenResult, json, request);
        } else {
            Logger.getInstance().logInfo(decrypt_string.decrypt(new int[]{51572, 53, 4, 4, 56, 29, 26, 31, 55, 24, 29, 23, 31, 84, 16, 17, 18, 21, 1, 24, 0}));
        }
        // Runs only when the method will return true and no click event was sent above.
        if (needsProceedWithoutDownload && !clickEventSent) {
            // Example: the database reports a download in progress with no record for this id and
            // log extra, or it reports installed; either one sends a click event with 2. If it is
            // downloading and a record exists, and it is not installed, nothing is sent.
            if ((DownloadDatabase.getInstance().isDownloading() && !DownloadDatabase.getInstance().hasRecord(request.id, request.model.getLogExtra())) || DownloadDatabase.getInstance().isInstalled()) {
                AdEventReporter.getInstance().sendClickEvent(request.id, 2);
            }
        }
        return needsProceedWithoutDownload;
    }

    /**
     * Same flow as handleAdClick for an AdDownloadInfo, without the missing-task check, the click
     * events or a return value.
     */
    public static void handleAdClickEvent(AdDownloadInfo info) {
        String openUrl = info.getOpenUrl();
        JSONObject json = DownloadJsonHelper.appendAdInfo(new JSONObject(), info);
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{50520, 57, 40, 40, 52, 49, 54, 51, 7, 43, 55, 45, 42, 59, 61}), decrypt_string.decrypt(new int[]{48734, 48, 49, 42, 55, 56, 39, 1, 61, 50, 55, 61, 53, 1, 60, 39, 1, 45, 58, 53}));
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{43027, 114, 99, 99, 127, 122, 125, 120, 76, 112, 127, 122, 112, 120}), json, info);
        AdOpenResult adOpenResult = AdOpenResolver.tryOpenUrl(openUrl, info);
        int type = adOpenResult.getType();
        String landingTag = decrypt_string.decrypt(new int[]{23580, 114, 115, 104, 117, 122, 101, 67, 126, 101, 67, 105, 110, 112});
        if (type == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logAdResultByType(landingTag, adOpenResult, json, info);
            }
            // The fallback uses info's own package name, and its result replaces the URL result.
            adOpenResult = AdOpenResolver.tryOpenPackage(DownloadGlobals.getContext(), info.getPackageName(), info);
        }
        int finalType = adOpenResult.getType();
        if (finalType == 1) {
            dispatchLandingEvent(landingTag, json, info);
        } else if (finalType == 3) {
            dispatchAdEvent(decrypt_string.decrypt(new int[]{53610, 4, 5, 30, 3, 12, 19, 53, 8, 19, 53, 26, 11, 9, 1, 11, 13, 15}), json, info);
        } else if (finalType == 4) {
            logAdResult(decrypt_string.decrypt(new int[]{53610, 4, 5, 30, 3, 12, 19, 53, 8, 19, 53, 26, 11, 9, 1, 11, 13, 15}), adOpenResult, json, info);
        } else {
            Logger.getInstance().logInfo(decrypt_string.decrypt(new int[]{678, 231, 214, 214, 234, 207, 200, 205, 229, 202, 207, 197, 205, 232, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 134, 194, 195, 192, 199, 211, 202, 210}));
        }
    }

    /**
     * Same flow again, but the URL is only used when a setting allows it.
     */
    public static void handleAdOpen(AdDownloadInfo info) {
        // A null info returns before anything is reported.
        if (info == null) {
            return;
        }
        String openUrl = null;
        // Unless this setting equals 1, openUrl stays null. A type 2 result is then never logged,
        // because the empty check below fails, and the package fallback still runs.
        if (SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{41323, 10, 27, 27, 52, 7, 2, 5, 0, 52, 4, 27, 31})) == 1) {
            openUrl = info.getOpenUrl();
        }
        JSONObject json = DownloadJsonHelper.appendAdInfo(new JSONObject(), info);
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{44955, 250, 235, 235, 247, 242, 245, 240, 196, 232, 244, 238, 233, 248, 254}), decrypt_string.decrypt(new int[]{37336, 188, 177, 185, 180, 183, 191, 135, 187, 180, 177, 187, 179, 135, 186, 161, 135, 171, 188, 179}));
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{57584, 145, 128, 128, 156, 153, 158, 155, 175, 147, 156, 153, 147, 155}), json, info);
        AdOpenResult adOpenResult = AdOpenResolver.tryOpenUrl(openUrl, info);
        int type = adOpenResult.getType();
        String landingTag = decrypt_string.decrypt(new int[]{22916, 224, 237, 229, 232, 235, 227, 219, 230, 253, 219, 241, 246, 232});
        if (type == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logAdResultByType(landingTag, adOpenResult, json, info);
            }
            adOpenResult = AdOpenResolver.tryOpenPackage(DownloadGlobals.getContext(), info.getPackageName(), info);
        }
        int finalType = adOpenResult.getType();
        if (finalType == 1) {
            dispatchLandingEvent(landingTag, json, info);
        } else if (finalType == 3) {
            dispatchAdEvent(decrypt_string.decrypt(new int[]{20415, 219, 214, 222, 211, 208, 216, 224, 221, 198, 224, 207, 222, 220, 212, 222, 216, 218}), json, info);
        } else if (finalType == 4) {
            logAdResult(decrypt_string.decrypt(new int[]{20415, 219, 214, 222, 211, 208, 216, 224, 221, 198, 224, 207, 222, 220, 212, 222, 216, 218}), adOpenResult, json, info);
        } else {
            Logger.getInstance().logInfo(decrypt_string.decrypt(new int[]{8429, 172, 157, 157, 161, 132, 131, 134, 174, 129, 132, 142, 134, 169, 132, 140, 129, 130, 138, 205, 137, 136, 139, 140, 152, 129, 153}));
        }
    }

    /**
     * Returns true only for result types 1 and 3. Unlike the handlers above, it makes one combined
     * URL-or-package attempt with no separate fallback.
     */
    public static boolean handleAdAction(String openUrl, AdDownloadInfo info) {
        // An inactive link mode ends the method with false before any notification or event is
        // touched.
        if (!AdDownloadUtils.isActiveStatus(info.getLinkMode())) {
            return false;
        }
        // Passes when either info's URL or the openUrl parameter is non-empty. The parameter is
        // read only here; the open attempt below uses info.getOpenUrl().
        if (TextUtils.isEmpty(info.getOpenUrl()) && TextUtils.isEmpty(openUrl)) {
            return false;
        }
        // The notification is removed before the open attempt, so it is gone even when the attempt
        // fails.
        DownloadNotificationManager.getInstance().removeNotification(info.getInterceptFlag());
        JSONObject json = new JSONObject();
        DownloadJsonHelper.appendAdInfo(json, info);
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{34771, 178, 163, 163, 191, 186, 189, 184, 140, 160, 188, 166, 161, 176, 182}), decrypt_string.decrypt(new int[]{6885, 132, 144, 145, 138, 186, 134, 137, 140, 134, 142}));
        // The starting event is sent through sendBasicEvent with info only. The fields just put
        // into json reach only the later events that receive json.
        AdEventReporter.getInstance().sendBasicEvent(decrypt_string.decrypt(new int[]{34122, 43, 58, 58, 38, 35, 36, 33, 21, 41, 38, 35, 41, 33}), info);
        AdOpenResult adOpenResult = AdOpenResolver.tryOpenUrlOrPackage(info, info.getOpenUrl(), info.getPackageName());
        int type = adOpenResult.getType();
        String landingTag = decrypt_string.decrypt(new int[]{22421, 244, 224, 225, 250, 202, 247, 236, 202, 224, 231, 249});
        // Mapping: 1 dispatches a landing event and returns true, 2 is logged by type, 3
        // dispatches an ad event and returns true, 4 is logged with the type 3 tag, and any other
        // value returns false silently.
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    dispatchAdEvent(decrypt_string.decrypt(new int[]{55199, 254, 234, 235, 240, 192, 253, 230, 192, 239, 254, 252, 244, 254, 248, 250}), json, info);
                    return true;
                } else if (type != 4) {
                    return false;
                } else {
                    logAdResult(decrypt_string.decrypt(new int[]{55199, 254, 234, 235, 240, 192, 253, 230, 192, 239, 254, 252, 244, 254, 248, 250}), adOpenResult, json, info);
                    return false;
                }
            } else {
                logAdResultByType(landingTag, adOpenResult, json, info);
                return false;
            }
        } else {
            dispatchLandingEvent(landingTag, json, info);
            return true;
        }
    }

    /**
     * Reports the ad event with tag and download scene. Then, only for four fixed tag strings, it
     * notifies the host either through a foreground check or directly through the ad listener.
     */
    public static void dispatchAdEvent(String tag, final JSONObject json, final AdInfo info) {
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{53306, 91, 74, 74, 86, 83, 84, 81, 101, 73, 85, 79, 72, 89, 95}), tag);
        Integer downloadScene = info.getDownloadScene();
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{42810, 94, 85, 77, 84, 86, 85, 91, 94, 101, 73, 89, 95, 84, 95}), downloadScene);
        String eventName = decrypt_string.decrypt(new int[]{23717, 193, 192, 192, 213, 201, 204, 203, 206, 250, 196, 213, 213, 250, 202, 213, 192, 203});
        AdEventReporter.getInstance().sendBasicJsonEvent(eventName, json, info);
        // c keeps 65535 when no fixed tag matches, and in that case the method ends after the
        // report.
        char c = 65535;
        // The hash only narrows the candidates; each case still confirms with equals before
        // choosing c.
        switch (tag.hashCode()) {
            case -1282070764:
                if (tag.equals(decrypt_string.decrypt(new int[]{4424, 38, 39, 60, 33, 46, 49, 23, 42, 49, 23, 56, 41, 43, 35, 41, 47, 45}))) {
                    c = 0;
                    break;
                }
                break;
            case -441514770:
                if (tag.equals(decrypt_string.decrypt(new int[]{39924, 149, 129, 128, 155, 171, 150, 141, 171, 132, 149, 151, 159, 149, 147, 145}))) {
                    c = 1;
                    break;
                }
                break;
            case -185950114:
                if (tag.equals(decrypt_string.decrypt(new int[]{62230, 116, 111, 73, 102, 119, 117, 125, 119, 113, 115}))) {
                    c = 2;
                    break;
                }
                break;
            case 368401333:
                if (tag.equals(decrypt_string.decrypt(new int[]{61690, 158, 147, 155, 150, 149, 157, 165, 152, 131, 165, 138, 155, 153, 145, 155, 157, 159}))) {
                    c = 3;
                    break;
                }
                break;
        }
        if (c == 0 || c == 1 || c == 2 || c == 3) {
            // Bit 1 of the setting: report only once the foreground check has finished
            if ((DownloadGlobals.getDownloadSettings().optInt(decrypt_string.decrypt(new int[]{58540, 207, 196, 201, 207, 199, 243, 205, 220, 220, 192, 197, 194, 199, 243, 193, 195, 200, 201})) & 1) != 0) {
                // The extra field set to 1 is added before the callback is registered, so
                // whichever result event the callback sends includes it.
                PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{45791, 188, 183, 186, 188, 180, 128, 190, 175, 175, 179, 182, 177, 180, 128, 173, 186, 172, 170, 179, 171, 128, 189, 166, 128, 172, 187, 180}), 1);
                // The callback sends one of two events depending on isFront. Only the foreground
                // case notifies the app-status provider, with 0 as the last argument.
                ForegroundTimer.getInstance().checkWithDefaultTimeout(new DownloadCallback() {
                    @Override
                    public void onResult(boolean isFront) {
                        AdEventReporter.getInstance().sendBasicJsonEvent(isFront ? decrypt_string.decrypt(new int[]{15907, 71, 70, 70, 83, 79, 74, 77, 72, 124, 80, 86, 64, 64, 70, 80, 80}) : decrypt_string.decrypt(new int[]{36490, 238, 239, 239, 250, 230, 227, 228, 225, 213, 236, 235, 227, 230, 239, 238}), json, info);
                        if (isFront) {
                            DownloadGlobals.getAppStatusProvider().onAppForeground(DownloadGlobals.getContext(), info.getDownloadModel(), info.getEventConfig(), info.getController(), info.getPackageName(), 0);
                        }
                    }
                });
                // Returning here means the ad listener is not called on this path; the provider
                // notification and onAppOpened are alternatives.
                return;
            }
            // Without bit 1 set, the ad listener gets the matched tag immediately, with no
            // foreground check.
            DownloadGlobals.getAdListener().onAppOpened(DownloadGlobals.getContext(), info.getDownloadModel(), info.getEventConfig(), info.getController(), info.getPackageName(), tag);
        }
    }

    /**
     * Mirrors dispatchAdEvent for landing results: the same steps with its own event names, its
     * own four fixed values and its own setting key.
     */
    public static void dispatchLandingEvent(String value, final JSONObject json, final AdInfo info) {
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{2709, 244, 229, 229, 249, 252, 251, 254, 202, 230, 250, 224, 231, 246, 240}), value);
        Integer downloadScene = info.getDownloadScene();
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{36809, 173, 166, 190, 167, 165, 166, 168, 173, 150, 186, 170, 172, 167, 172}), downloadScene);
        String eventName = decrypt_string.decrypt(new int[]{49360, 180, 181, 181, 160, 188, 185, 190, 187, 143, 165, 162, 188, 143, 191, 160, 181, 190});
        AdEventReporter.getInstance().sendBasicJsonEvent(eventName, json, info);
        // As above, c stays 65535 when value matches none of the four strings, and nothing follows
        // the report.
        char c = 65535;
        switch (value.hashCode()) {
            case -1721882089:
                if (value.equals(decrypt_string.decrypt(new int[]{13912, 57, 45, 44, 55, 7, 58, 33, 7, 45, 42, 52}))) {
                    c = 0;
                    break;
                }
                break;
            case -1374618233:
                if (value.equals(decrypt_string.decrypt(new int[]{33515, 137, 146, 180, 158, 153, 135}))) {
                    c = 1;
                    break;
                }
                break;
            case -129544387:
                if (value.equals(decrypt_string.decrypt(new int[]{48987, 53, 52, 47, 50, 61, 34, 4, 57, 34, 4, 46, 41, 55}))) {
                    c = 2;
                    break;
                }
                break;
            case 829750366:
                if (value.equals(decrypt_string.decrypt(new int[]{5547, 207, 194, 202, 199, 196, 204, 244, 201, 210, 244, 222, 217, 199}))) {
                    c = 3;
                    break;
                }
                break;
        }
        if (c == 0 || c == 1 || c == 2 || c == 3) {
            // Bit 1 of the setting: report only once the foreground check has finished
            if ((DownloadGlobals.getDownloadSettings().optInt(decrypt_string.decrypt(new int[]{39498, 41, 34, 47, 41, 33, 21, 43, 58, 58, 38, 35, 36, 33, 21, 39, 37, 46, 47})) & 1) != 0) {
                // The extra field set to 1 is added before the check, so both possible result
                // events carry it.
                PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{18269, 62, 53, 56, 62, 54, 2, 60, 45, 45, 49, 52, 51, 54, 2, 47, 56, 46, 40, 49, 41, 2, 63, 36, 2, 46, 57, 54}), 1);
                ForegroundTimer.getInstance().checkWithDefaultTimeout(new DownloadCallback() {
                    @Override
                    public void onResult(boolean isFront) {
                        // Foreground and background outcomes are reported under different event
                        // names; only foreground reaches onAppForeground, with 0.
                        AdEventReporter.getInstance().sendBasicJsonEvent(isFront ? decrypt_string.decrypt(new int[]{47538, 214, 215, 215, 194, 222, 219, 220, 217, 237, 193, 199, 209, 209, 215, 193, 193}) : decrypt_string.decrypt(new int[]{51161, 189, 188, 188, 169, 181, 176, 183, 178, 134, 191, 184, 176, 181, 188, 189}), json, info);
                        if (isFront) {
                            DownloadGlobals.getAppStatusProvider().onAppForeground(DownloadGlobals.getContext(), info.getDownloadModel(), info.getEventConfig(), info.getController(), info.getPackageName(), 0);
                        }
                    }
                });
                // Skips the direct onAppOpened call below, so exactly one notification path runs
                // per matched value.
                return;
            }
            // Without bit 1 set, the listener receives value as its final argument.
            DownloadGlobals.getAdListener().onAppOpened(DownloadGlobals.getContext(), info.getDownloadModel(), info.getEventConfig(), info.getController(), info.getPackageName(), value);
        }
    }

    /**
     * Adds tag, the result's error code and the download scene to the caller's json and sends one
     * event. Because json is changed in place, a caller that reuses it keeps these fields in its
     * later events.
     */
    public static void logAdResult(String tag, AdOpenResult adOpenResult, JSONObject json, AdInfo info) {
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{26824, 169, 184, 184, 164, 161, 166, 163, 151, 187, 167, 189, 186, 171, 173}), tag);
        Integer errorCode = adOpenResult.getErrorCode();
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{20376, 253, 234, 234, 247, 234, 199, 251, 247, 252, 253}), errorCode);
        Integer downloadScene = info.getDownloadScene();
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{18781, 57, 50, 42, 51, 49, 50, 60, 57, 2, 46, 62, 56, 51, 56}), downloadScene);
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{53694, 218, 219, 219, 206, 210, 215, 208, 213, 225, 223, 206, 206, 225, 209, 206, 219, 208, 225, 216, 223, 215, 210}), json, info);
    }

    /**
     * Same steps as logAdResult under a different event name. The callers above use it for a type
     * 2 result, either the URL result before the package fallback or, in handleAdAction, the
     * combined result.
     */
    public static void logAdResultByType(String tag, AdOpenResult adOpenResult, JSONObject json, AdInfo info) {
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{29777, 48, 33, 33, 61, 56, 63, 58, 14, 34, 62, 36, 35, 50, 52}), tag);
        Integer errorCode = adOpenResult.getErrorCode();
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{8638, 219, 204, 204, 209, 204, 225, 221, 209, 218, 219}), errorCode);
        Integer downloadScene = info.getDownloadScene();
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{20374, 242, 249, 225, 248, 250, 249, 247, 242, 201, 229, 245, 243, 248, 243}), downloadScene);
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{905, 237, 236, 236, 249, 229, 224, 231, 226, 214, 252, 251, 229, 214, 230, 249, 236, 231, 214, 239, 232, 224, 229}), json, info);
    }

    /**
     * Returns true for result types 5 and 7, which also send a click event carrying status. Type 6
     * and any other type return false.
     */
    public static boolean handleDownloadStatus(DownloadRequest request, int status) {
        JSONObject json = new JSONObject();
        Integer downloadScene = request.getDownloadScene();
        String sceneKey = decrypt_string.decrypt(new int[]{11915, 239, 228, 252, 229, 231, 228, 234, 239, 212, 248, 232, 238, 229, 238});
        PackageUtils.putJsonSafely(json, sceneKey, downloadScene);
        String eventName = decrypt_string.decrypt(new int[]{63104, 237, 225, 242, 235, 229, 244, 223, 227, 236, 233, 227, 235, 223, 239, 240, 229, 238});
        AdEventReporter.getInstance().sendBasicJsonEvent(eventName, json, request);
        // The label joins the result's label with a fixed suffix and becomes openAdTarget's alias
        // for type 5.
        AdOpenResult adOpenResult = AdOpenResolver.tryOpenDownload(DownloadGlobals.getContext(), request, request.model.getPackageName());
        String label = PackageUtils.joinStrings(new String[]{adOpenResult.getLabel(), decrypt_string.decrypt(new int[]{31593, 6, 25, 12, 7, 54, 4, 8, 27, 2, 12, 29})});
        int type = adOpenResult.getType();
        if (type == 5) {
            // For type 5, the target is opened and recorded before the click event is sent.
            openAdTarget(label, json, request, true);
            AdEventReporter.getInstance().sendClickEvent(request.id, status);
            return true;
        } else if (type != 6) {
            // Type 7 skips openAdTarget but still counts as handled, with a click event.
            if (type != 7) {
                return false;
            }
            AdEventReporter.getInstance().sendClickEvent(request.id, status);
            return true;
        } else {
            Integer errorCode = adOpenResult.getErrorCode();
            // Type 6 adds the error code, writes the scene again under the same key and sends a
            // failure event; no click event follows.
            PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{57741, 232, 255, 255, 226, 255, 210, 238, 226, 233, 232}), errorCode);
            PackageUtils.putJsonSafely(json, sceneKey, Integer.valueOf(request.getDownloadScene()));
            AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{11950, 195, 207, 220, 197, 203, 218, 241, 193, 222, 203, 192, 241, 200, 207, 199, 194, 203, 202}), json, request);
            return false;
        }
    }

    /**
     * Reports the opening under alias, then either waits for a foreground check or calls the ad
     * listener, and finally registers and starts the download flow for the request's package. All
     * steps share one try block.
     */
    public static void openAdTarget(String alias, JSONObject json, DownloadRequest request, boolean eventSource) {
        String logLabel = decrypt_string.decrypt(new int[]{44016, 159, 158, 189, 145, 130, 155, 149, 132, 163, 133, 147, 147, 149, 131, 131});
        try {
            // A null json is replaced, so callers may pass null.
            if (json == null) {
                json = new JSONObject();
            }
            String aliasKey = decrypt_string.decrypt(new int[]{30252, 77, 92, 92, 64, 69, 66, 71, 115, 95, 67, 89, 94, 79, 73});
            PackageUtils.putJsonSafely(json, aliasKey, alias);
            PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{43851, 47, 36, 60, 37, 39, 36, 42, 47, 20, 56, 40, 46, 37, 46}), Integer.valueOf(request.getDownloadScene()));
            // eventSource is true from handleDownloadStatus. logAdAction forwards its own flag,
            // and the retry inside the callback below passes false, so a retry does not repeat
            // this event.
            if (eventSource) {
                AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{7110, 171, 167, 180, 173, 163, 178, 153, 169, 182, 163, 168, 153, 181, 179, 165, 165, 163, 181, 181}), json, request);
            }
            // Bit 4 of the setting: wait for the foreground check before reporting
            if ((DownloadGlobals.getDownloadSettings().optInt(decrypt_string.decrypt(new int[]{21258, 105, 98, 111, 105, 97, 85, 107, 122, 122, 102, 99, 100, 97, 85, 103, 101, 110, 111})) & 4) != 0) {
                // Final copies let the anonymous callback capture the possibly replaced json and
                // the other arguments.
                final String finalAlias = alias;
                final JSONObject finalJson = json;
                final DownloadRequest downloadRequest = request;
                // Uses the configured timeout, unlike the dispatch methods, which use the default
                // one.
                ForegroundTimer.getInstance().checkWithConfigTimeout(new DownloadCallback() {
                    @Override
                    public void onResult(boolean isFront) {
                        // When the host is not in front and alias differs from a fixed value, this
                        // opens a URI built from a fixed prefix plus the package name. The result
                        // goes to logAdAction, which calls openAdTarget again with eventSource
                        // false if its type is 5.
                        if (!isFront && !decrypt_string.decrypt(new int[]{27964, 83, 76, 89, 82, 99, 81, 93, 78, 87, 89, 72}).equals(finalAlias)) {
                            AdOpenResult adOpenResult = AdOpenResolver.tryOpenUri(DownloadGlobals.getContext(), Uri.parse(decrypt_string.decrypt(new int[]{25987, 238, 226, 241, 232, 230, 247, 185, 172, 172, 231, 230, 247, 226, 234, 239, 240, 188, 234, 231, 190}) + downloadRequest.getPackageName()));
                            logAdAction(adOpenResult, downloadRequest, false);
                        }
                        AdEventReporter instance = AdEventReporter.getInstance();
                        // The result event goes through sendJsonEvent rather than
                        // sendBasicJsonEvent, under one of two names chosen by isFront.
                        instance.sendJsonEvent(isFront ? decrypt_string.decrypt(new int[]{52689, 188, 176, 163, 186, 180, 165, 142, 181, 180, 189, 176, 168, 142, 162, 164, 178, 178, 180, 162, 162}) : decrypt_string.decrypt(new int[]{43691, 198, 202, 217, 192, 206, 223, 244, 207, 206, 199, 202, 210, 244, 205, 202, 194, 199, 206, 207}), finalJson, downloadRequest);
                        if (isFront) {
                            // The provider receives 2 here, where the dispatch methods pass 0.
                            DownloadGlobals.getAppStatusProvider().onAppForeground(DownloadGlobals.getContext(), downloadRequest.model, downloadRequest.eventConfig, downloadRequest.controller, downloadRequest.model.getPackageName(), 2);
                        }
                    }
                });
            } else {
                // Without bit 4, the listener is told at once and receives the alias.
                DownloadGlobals.getAdListener().onAppOpened(DownloadGlobals.getContext(), request.model, request.eventConfig, request.controller, request.model.getPackageName(), alias);
            }
            // The registry update runs right after the check is scheduled or the listener is
            // called; it does not wait for the callback's answer.
            AdDownloadInfo adInfoByPackage = DownloadRegistry.getInstance().getAdInfoByPackage(request.model.getPackageName());
            if (adInfoByPackage != null) {
                DownloadLogger.getInstance().logDebug(logTag, logLabel, decrypt_string.decrypt(new int[]{35680, 122406, 120311, 121946, 126223, 76, 128115, 118840, 116045, 120466, 126057, 46, 1, 20, 9, 22, 5, 36, 15, 23, 14, 12, 15, 1, 4, 45, 15, 4, 5, 12, 65744, 119861, 76, 66747, 66348, 119405, 130632}));
            } else {
                DownloadLogger.getInstance().logDebug(logTag, logLabel, decrypt_string.decrypt(new int[]{12810, 91980, 93341, 91440, 87141, 38, 85273, 92498, 97319, 89771, 87299, 83186, 93342, 83086, 68, 107, 126, 99, 124, 111, 78, 101, 125, 100, 102, 101, 107, 110, 71, 101, 110, 111, 102, 38, 107786, 113547, 87994, 93424}));
                // When no entry exists for the package, a new one is built from the request's
                // model, event config and controller.
                adInfoByPackage = new AdDownloadInfo(request.model, request.eventConfig, request.controller);
            }
            // These four values are written to found and new entries alike, overwriting any stage,
            // time or modes a found entry held.
            adInfoByPackage.setStage(2);
            adInfoByPackage.setCreateTime(System.currentTimeMillis());
            adInfoByPackage.setMode(4);
            adInfoByPackage.setOpenMode(2);
            // The entry is stored before startDownload, which receives the same object.
            DownloadRegistry.getInstance().putAdInfo(adInfoByPackage);
            DownloadLogger.getInstance().logDebug(logTag, logLabel, decrypt_string.decrypt(new int[]{37133, 129485, 130118, 115517, 72958, 115787, 118682, 127773, 115602, 122758, 122875, 33, 114891, 116746, 118285, 116934, 129485, 130118, 117380, 72136, 72001, 122679}));
            DownloadFlowManager.getInstance().startDownload(request, adInfoByPackage);
        } catch (Exception e) {
            Logger.getInstance().logException(e, logLabel);
        }
    }

    /**
     * Reports or acts on a result from the types 5 and 6 family. Type 5 opens the target through
     * openAdTarget, type 6 sends a failure event with the error code and scene, and any other type
     * does nothing.
     */
    public static void logAdAction(AdOpenResult adOpenResult, DownloadRequest request, boolean eventSource) {
        String label = PackageUtils.joinStrings(new String[]{adOpenResult.getLabel(), decrypt_string.decrypt(new int[]{40717, 98, 125, 104, 99, 82, 96, 108, 127, 102, 104, 121})});
        JSONObject json = new JSONObject();
        // The fresh json starts with one fixed field, so events sent from either branch include
        // it.
        PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{14959, 27, 27, 11, 0, 24, 1, 3, 0, 14, 11, 10, 29, 48, 27, 22, 31, 10}), decrypt_string.decrypt(new int[]{54707, 209, 210, 208, 216, 198, 195}));
        int type = adOpenResult.getType();
        if (type == 5) {
            // The label built above becomes openAdTarget's alias, and the caller's eventSource
            // decides whether openAdTarget sends its first event.
            openAdTarget(label, json, request, eventSource);
        } else if (type == 6) {
            Integer errorCode = adOpenResult.getErrorCode();
            PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{2841, 124, 107, 107, 118, 107, 70, 122, 118, 125, 124}), errorCode);
            Integer downloadScene = request.getDownloadScene();
            PackageUtils.putJsonSafely(json, decrypt_string.decrypt(new int[]{14508, 200, 195, 219, 194, 192, 195, 205, 200, 243, 223, 207, 201, 194, 201}), downloadScene);
            AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{17372, 177, 189, 174, 183, 185, 168, 131, 179, 172, 185, 178, 131, 186, 189, 181, 176, 185, 184}), json, request);
        }
    }

    /**
     * True when DownloadRegistry holds no AdInfo for id; any non-null entry counts as present.
     */
    public static boolean isTaskMissing(long id) {
        if (DownloadRegistry.getInstance().getAdInfo(id) == null) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether an installed ad app should be opened now: with an open mode above 0, only
     * when the host app is (still) in the foreground after ForegroundTimer's wait; else not.
     */
    public void checkOpen(AdDownloadInfo info, final OpenResultCallback callback, int openMode) {
        // The callback must be non-null because it is invoked on every path. Here it gets false at
        // once, and info is only checked for null, never read.
        if (info == null || openMode <= 0) {
            callback.onOpenResult(false);
            return;
        }
        // For a positive openMode, the answer is whatever isFront ForegroundTimer delivers after
        // its default timeout.
        ForegroundTimer.getInstance().checkWithDefaultTimeout(new DownloadCallback() {
            @Override
            public void onResult(boolean isFront) {
                callback.onOpenResult(isFront);
            }
        });
    }
}
