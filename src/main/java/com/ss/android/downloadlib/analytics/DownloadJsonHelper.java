/*
 * Fills caller-supplied JSONObjects with analytics fields about a download, its linked
 * AdDownloadInfo from DownloadRegistry, network and notification state, installed package versions
 * and ROM details. putDownloadStatus and putDownloadProgress both start with putDownloadDetails
 * and then add fields from the ad record, and putDownloadStatus also appends putAdModelInfo.
 * appendAdInfo chains putPackageKey into putDeviceInfo on one object. Every key name comes from
 * decrypt_string.decrypt on an int array. Several methods catch and print their own exceptions, so
 * a failure part-way keeps the fields already written.
 */
package com.ss.android.downloadlib.analytics;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.socialbase.appdownloader.UnknownSourceHelper;
import com.ss.android.socialbase.appdownloader.install.RomChecker;
import com.ss.android.socialbase.appdownloader.install.RomUtils;
import com.ss.android.socialbase.appdownloader.PackageInfoUtils;

import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONArray;
import org.json.JSONObject;

// Boolean flags are reported as 1 (true) or 2 (false).
public class DownloadJsonHelper {

    /**
     * Download details are written first, so they appear even when no ad record matches; the toast
     * flag and ad-model fields are added only if DownloadRegistry finds an AdDownloadInfo for this
     * download.
     */
    public static void putDownloadStatus(DownloadInfo downloadInfo, JSONObject jsonObject) {
        try {
            putDownloadDetails(downloadInfo, jsonObject);
            AdDownloadInfo downloadInfoModel = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
            if (downloadInfoModel == null) {
                return;
            }

            jsonObject.put(decrypt_string.decrypt(new int[]{45448, 225, 251, 215, 253, 248, 236, 233, 252, 237, 215, 236, 231, 255, 230, 228, 231, 233, 236}), downloadInfoModel.isEnableToast() ? 1 : 2);
            putAdModelInfo(downloadInfoModel, jsonObject);

        } catch (Throwable e) {
            // Any Throwable, including the one raised by a null jsonObject, is printed and
            // swallowed, leaving whatever was written before it.
            e.printStackTrace();
        }
    }

    /**
     * Unlike putDownloadStatus, this writes nothing at all, not even the download details, when
     * the object is null or no AdDownloadInfo is registered. The findAdInfo lookup sits outside
     * the try, so an exception there reaches the caller. Each full call also bumps and persists
     * the ad record's resume count, a side effect beyond the JSON.
     */
    public static void putDownloadProgress(DownloadInfo downloadInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        AdDownloadInfo downloadInfoModel = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (downloadInfoModel == null) {
            return;
        }
        try {
            putDownloadDetails(downloadInfo, jsonObject);
            // Elapsed milliseconds since getStartOffset(), which is treated as a wall-clock
            // timestamp; putDownloadDetails writes the raw offset separately.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{39415, 131, 158, 154, 146, 168, 150, 145, 131, 146, 133, 168, 148, 155, 158, 148, 156}), System.currentTimeMillis() - downloadInfoModel.getStartOffset());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{31934, 221, 210, 215, 221, 213, 225, 218, 209, 201, 208, 210, 209, 223, 218, 225, 205, 215, 196, 219}), downloadInfoModel.getTotalSize());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{2981, 193, 202, 210, 203, 201, 202, 196, 193, 250, 201, 192, 203, 194, 209, 205}), downloadInfo.getCurBytes());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{4993, 229, 238, 246, 239, 237, 238, 224, 229, 222, 224, 241, 234, 222, 242, 232, 251, 228}), downloadInfo.getTotalBytes());
            // The count is incremented and saved to DownloadCache before it is read, so the
            // reported value includes this call: a stored count of 2 is saved and reported as 3.
            downloadInfoModel.incrementResumeCount();
            DownloadCache.getInstance().save(downloadInfoModel);
            jsonObject.put(decrypt_string.decrypt(new int[]{48791, 244, 251, 254, 244, 252, 200, 231, 246, 226, 228, 242, 200, 227, 254, 250, 242, 228}), downloadInfoModel.getResumeCount());
            long downloadSize = downloadInfo.getTotalBytes();
            long currentDownloadSize = downloadInfo.getCurBytes();
            double dataRate = 0.0;
            // The ratio is computed only for a known positive total; for example, 50 of 200 bytes
            // gives 0.25. A zero total would produce NaN or Infinity, which JSONObject.put(double)
            // rejects, so 0.0 is reported instead; a negative current size also gives 0.0.
            if (currentDownloadSize >= 0 && downloadSize > 0) {
                dataRate = (double) currentDownloadSize / downloadSize;
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{54063, 75, 64, 88, 65, 67, 64, 78, 75, 112, 95, 74, 93, 76, 74, 65, 91}), dataRate);
            jsonObject.put(decrypt_string.decrypt(new int[]{33597, 89, 82, 74, 83, 81, 82, 92, 89, 98, 78, 73, 92, 73, 72, 78}), downloadInfo.getRealStatus());
            long current = System.currentTimeMillis();
            long createTime = downloadInfoModel.getCreateTime();
            // Age is reported only when a creation time was recorded; a record created 1500 ms ago
            // gives 1500.
            if (createTime > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{18192, 100, 121, 125, 117, 79, 118, 98, 127, 125, 79, 99, 100, 113, 98, 100, 79, 116, 127, 103, 126, 124, 127, 113, 116}), current - createTime);
            }
            long lastEventTime = downloadInfoModel.getLastEventTime();
            // Same guard for the time since the last event: a zero or negative stored time leaves
            // the entry out.
            if (lastEventTime > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{33840, 68, 89, 93, 85, 111, 86, 66, 95, 93, 111, 84, 95, 71, 94, 92, 95, 81, 84, 111, 66, 85, 67, 69, 93, 85}), current - lastEventTime);
            }
            // putOpt skips the entry when the status or file path is null instead of failing.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{59593, 175, 168, 160, 165, 150, 186, 189, 168, 189, 188, 186}), downloadInfoModel.getStatus());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{60189, 123, 124, 116, 113, 66, 112, 110, 122}), downloadInfoModel.getFilePath());
            jsonObject.put(decrypt_string.decrypt(new int[]{37283, 199, 204, 212, 205, 207, 204, 194, 199, 252, 197, 194, 202, 207, 198, 199, 252, 215, 202, 206, 198, 208}), downloadInfoModel.getRetryCount());
            jsonObject.put(decrypt_string.decrypt(new int[]{22715, 216, 218, 213, 228, 200, 211, 212, 204, 228, 213, 212, 207, 210, 221, 210, 216, 218, 207, 210, 212, 213}), NotificationDialogHelper.isNotificationEnabled() ? 1 : 2);
            jsonObject.put(decrypt_string.decrypt(new int[]{63219, 149, 154, 129, 128, 135, 172, 128, 131, 150, 150, 151, 172, 135, 154, 158, 150}), downloadInfo.getFirstSpeedTime());
            jsonObject.put(decrypt_string.decrypt(new int[]{27522, 227, 238, 238, 221, 225, 237, 236, 236, 231, 225, 246, 221, 246, 235, 239, 231}), downloadInfo.getAllConnectTime());
            jsonObject.put(decrypt_string.decrypt(new int[]{30031, 43, 32, 56, 33, 35, 32, 46, 43, 16, 63, 61, 42, 63, 46, 61, 42, 16, 59, 38, 34, 42}), downloadInfo.getDownloadPrepareTime());
            // The total adds the real download, connect and prepare times; for example, 5000 + 300
            // + 200 reports 5500 ms.
            jsonObject.put(decrypt_string.decrypt(new int[]{6104, 188, 183, 175, 182, 180, 183, 185, 188, 135, 172, 177, 181, 189}), downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime() + downloadInfo.getDownloadPrepareTime());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes plain download fields, then the ad start offset and total size when an ad record
     * matches the download id, and finally three device flags. A null downloadInfo skips
     * everything except the device flags, and putOpt leaves out null values such as a missing
     * title, save path or name. Only Exception is caught here, not Throwable as in the callers.
     */
    public static void putDownloadDetails(DownloadInfo downloadInfo, JSONObject jsonObject) {
        try {
            if (downloadInfo != null) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{43474, 166, 189, 166, 179, 190, 141, 176, 171, 166, 183, 161}), downloadInfo.getTotalBytes());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{25301, 182, 160, 167, 138, 183, 172, 161, 176, 166}), downloadInfo.getCurBytes());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{40861, 254, 245, 232, 243, 246, 194, 254, 242, 232, 243, 233}), downloadInfo.getChunkCount());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{56010, 171, 186, 186, 149, 164, 171, 167, 175}), downloadInfo.getTitle());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{51541, 59, 48, 33, 34, 58, 39, 62, 10, 36, 32, 52, 57, 60, 33, 44}), downloadInfo.getNetworkQuality());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{46408, 59, 41, 62, 45, 23, 56, 41, 60, 32}), downloadInfo.getSavePath());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{9058, 4, 11, 14, 7, 61, 12, 3, 15, 7}), downloadInfo.getName());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{1085, 89, 82, 74, 83, 81, 82, 92, 89, 98, 78, 73, 92, 73, 72, 78}), downloadInfo.getRealStatus());
                // The ad record is looked up by download id here, whereas the callers use
                // findAdInfo with the whole DownloadInfo.
                AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().getAdInfoByDownloadId(downloadInfo.getId());
                if (adDownloadInfo != null) {
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{41070, 13, 2, 7, 13, 5, 49, 10, 1, 25, 0, 2, 1, 15, 10, 49, 26, 7, 3, 11}), adDownloadInfo.getStartOffset());
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{62313, 10, 5, 0, 10, 2, 54, 13, 6, 30, 7, 5, 6, 8, 13, 54, 26, 0, 19, 12}), adDownloadInfo.getTotalSize());
                }
            }
            // These 1/2 flags are written whether or not downloadInfo is null; the Wi-Fi and
            // network checks use the application context from DownloadGlobals.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{47185, 33, 52, 35, 60, 56, 34, 34, 56, 62, 63, 14, 63, 62, 37, 56, 55, 56, 50, 48, 37, 56, 62, 63}), NotificationDialogHelper.isNotificationEnabled() ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{26722, 12, 7, 22, 21, 13, 16, 9, 61, 3, 20, 3, 11, 14, 3, 0, 14, 7}), DownloadUtils.isWifiConnected(DownloadGlobals.getContext()) ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{38750, 48, 59, 42, 41, 49, 44, 53, 1, 55, 45, 1, 41, 55, 56, 55}), DownloadUtils.isNetworkConnected(DownloadGlobals.getContext()) ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the patch-apply flag and the MIME type, and does nothing for a null object or model.
     */
    public static void putAdModelInfo(AdDownloadInfo downloadInfoModel, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (downloadInfoModel == null) {
            return;
        }
        try {
            // This flag is 1 or 0, not the 1/2 encoding used elsewhere in the class.
            jsonObject.put(decrypt_string.decrypt(new int[]{41436, 181, 175, 131, 172, 189, 168, 191, 180, 131, 189, 172, 172, 176, 165, 131, 180, 189, 178, 184, 176, 185, 184}), downloadInfoModel.shouldPatchApply() ? 1 : 0);
            jsonObject.put(decrypt_string.decrypt(new int[]{39268, 11, 22, 13, 3, 13, 10, 59, 9, 13, 9, 1, 59, 16, 29, 20, 1}), downloadInfoModel.getMimeType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports installed versions for a per-download list of package names taken from
     * SettingsManager, then the unknown-source install permission flag.
     */
    public static void putTaskInfo(JSONObject jsonObject, int downloadId) {
        // k serves two purposes: it replaces the pattern inside each package name, and it
        // separates the version code from the version name.
        String k = decrypt_string.decrypt(new int[]{22023, 88});
        if (jsonObject == null) {
            return;
        }
        // This lookup is outside any try, so an exception from SettingsManager propagates to the
        // caller.
        JSONArray jsonArray = SettingsManager.forDownloadId(downloadId).getJsonArray(decrypt_string.decrypt(new int[]{47541, 212, 221, 234, 199, 208, 197, 218, 199, 193, 234, 214, 218, 219, 211, 220, 210}));
        if (jsonArray != null) {
            try {
                PackageInfoUtils.AppInfo appInfo;
                // Packages for which getAppInfo returns null are skipped. An exception stops the
                // loop but is only printed, so the install flag below is still written.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String key = jsonArray.getString(i);
                    appInfo = PackageInfoUtils.getAppInfo(key);
                    if (appInfo != null) {
                        // The key is the package name after replaceAll with the pattern, and the
                        // value joins versionCode, k and versionName; for example, code 10 and
                        // name "1.0" give "10" + k + "1.0".
                        jsonObject.put(key.replaceAll(decrypt_string.decrypt(new int[]{14989, 209, 163}), k), appInfo.getVersionCode() + k + appInfo.getVersionName());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        // This flag has its own try so that a failure in the package loop cannot skip it; a
        // failure here is silently ignored.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{39386, 179, 169, 133, 175, 180, 177, 180, 181, 173, 180, 133, 169, 181, 175, 168, 185, 191, 133, 191, 180, 187, 184, 182, 191, 190}), UnknownSourceHelper.canInstall(DownloaderHub.getAppContext()) ? 1 : 2);
        } catch (Throwable ignored) {
        }
    }

    /** The ad's package key and device details, on the same object. */
    public static JSONObject appendAdInfo(JSONObject jsonObject, AdInfo adInfo) {
        // The package key is written first, then the device info; both methods return the object
        // they received, which makes the nesting possible.
        return putDeviceInfo(putPackageKey(jsonObject, adInfo), adInfo);
    }

    /**
     * adInfo must be non-null because getPackageName is called without a check;
     * PackageUtils.joinStrings joins the package name with a fixed suffix to form the value.
     */
    public static JSONObject putPackageKey(JSONObject jsonObject, AdInfo adInfo) {
        String packageKey = PackageUtils.joinStrings(new String[]{adInfo.getPackageName(), decrypt_string.decrypt(new int[]{38311, 200, 215, 194, 201, 248, 210, 213, 203, 248, 201, 200, 211, 248, 194, 223, 206, 212, 211})});
        PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{8388, 171, 180, 161, 170, 155, 177, 182, 168}), packageKey);
        return jsonObject;
    }

    /**
     * Writes two entries whose keys start with the ROM version after a pattern replacement and end
     * with different fixed suffixes. The values are the installed version code and name that
     * PackageUtils returns when getRomVersion() is passed to it.
     */
    public static JSONObject putDeviceInfo(JSONObject jsonObject, AdInfo adInfo) {
        PackageUtils.putJsonSafely(jsonObject, RomUtils.getRomVersion().replaceAll(decrypt_string.decrypt(new int[]{52517, 121, 11}), decrypt_string.decrypt(new int[]{28809, 214})) + decrypt_string.decrypt(new int[]{1453, 141, 219, 200, 223, 222, 196, 194, 195, 238, 194, 201, 200}), PackageUtils.getInstalledVersionCode(DownloadGlobals.getContext(), RomUtils.getRomVersion()));
        PackageUtils.putJsonSafely(jsonObject, RomUtils.getRomVersion().replaceAll(decrypt_string.decrypt(new int[]{52517, 121, 11}), decrypt_string.decrypt(new int[]{28809, 214})) + decrypt_string.decrypt(new int[]{53541, 5, 83, 64, 87, 86, 76, 74, 75, 107, 68, 72, 64}), PackageUtils.getInstalledVersionName(DownloadGlobals.getContext(), RomUtils.getRomVersion()));
        return jsonObject;
    }

    /**
     * Records the ROM brand, model, display and version plus four 1/2 flags: install permission,
     * strict install permission, special ROM and root. An exception stops the remaining fields but
     * is printed, not thrown.
     */
    public static void putEnvironmentInfo(JSONObject jsonObject) {
        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{26601, 129, 136, 155, 132, 134, 135, 144, 182, 136, 153, 128, 182, 159, 140, 155, 154, 128, 134, 135}), RomChecker.getRomBrand());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{18898, 186, 179, 160, 191, 189, 188, 171, 141, 160, 183, 190, 183, 179, 161, 183, 141, 166, 171, 162, 183}), RomChecker.getRomModel());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{60540, 20, 29, 14, 17, 19, 18, 5, 35, 30, 9, 21, 16, 24, 35, 10, 25, 14, 15, 21, 19, 18}), RomChecker.getRomDisplay());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{22033, 97, 100, 99, 116, 78, 124, 126, 117, 116}), RomChecker.isInstallAllowed(DownloadGlobals.getContext()) ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{30801, 33, 36, 35, 52, 14, 60, 62, 53, 52, 14, 52, 63, 48, 51, 61, 52}), RomChecker.isRomSpecial() ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{23630, 38, 47, 60, 35, 33, 32, 55, 17, 56, 43, 60, 61, 39, 33, 32}), RomChecker.getRomVersion());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{61467, 107, 110, 105, 126, 68, 126, 117, 115, 122, 117, 120, 126, 127, 68, 118, 116, 127, 126}), RomChecker.isInstallAllowedStrict(DownloadGlobals.getContext()) ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{50840, 232, 237, 234, 253, 199, 253, 246, 240, 249, 246, 251, 253, 252, 199, 245, 247, 252, 253, 199, 253, 246, 249, 250, 244, 253}), RomChecker.isRootUser() ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
