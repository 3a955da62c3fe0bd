/*
 * Shows app detail information for an ad download click before the download goes on.
 * handleDownloadClick reads an ad id from the model's log extra and looks up cached AppDetailInfo
 * in DownloadInfoRegistry. On a hit it opens TTDelegateActivity at once; otherwise it fetches the
 * details over HTTP in an AsyncExecutor chain. A successful response is parsed into AppDetailInfo,
 * stored in the registry and its icon prefetched through BitmapCache; a failed fetch or parse
 * falls back to continueDownload, which restarts the matching download task. ComplianceEvents gets
 * a numeric code at each failure step, and setActivity/takeActivity hand one Activity between
 * callers through a soft reference.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.AdDownloadTask;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.AppDetailInfo;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.analytics.AsyncExecutor;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.log.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDownloadHandler {

    /**
     * Soft reference so the stored Activity can still be reclaimed under memory pressure; it is
     * set by setActivity and dropped by takeActivity.
     */
    private SoftReference<Activity> activityRef;

    /**
     * 获取AdDownloadHandler对象
     */
    public static AdDownloadHandler getInstance() {
        return AdDownloadHandlerHolder.instance;
    }

    private AdDownloadHandler() {
    }

    /**
     * Callers pass an AppDetailInfo id (from getId or AppDetailInfo.buildId) here, not the raw
     * download id.
     */
    public void openDelegateActivity(long downloadId) {
        TTDelegateActivity.startAppInfoDialog(downloadId);
    }

    /**
     * 检查web url：总开关开启且web url不匹配配置的正则
     *
     * @param model DownloadModel
     * @return 开关开启、web url非空且不匹配正则时返回true
     */
    public boolean isWebUrlAllowed(DownloadModel model) {

        // A model that is not an ad is never allowed, whatever the config says.
        if (!model.isAd()) {
            return false;
        }

        JSONObject configJson = DownloadGlobals.getExtraConfigJson();
        // An absent switch reads as 0 through optInt, so a config without it disables the check.
        if (configJson.optInt(decrypt_string.decrypt(new int[]{25985, 224, 229, 222, 237, 241, 222, 242, 233, 238, 246, 222, 224, 241, 241, 222, 229, 232, 224, 237, 238, 230})) == 0) {
            return false;
        }

        String webUrl = model.getDeepLink() == null ? null : model.getDeepLink().getWebUrl();
        if (TextUtils.isEmpty(webUrl)) {
            return false;
        }

        // The pattern comes from the config, with a built-in default. matches() needs the whole
        // URL to match, so a URL that only contains a matching part still counts as not matching
        // and yields true.
        String regular = configJson.optString(decrypt_string.decrypt(new int[]{59517, 28, 25, 34, 28, 17, 17, 18, 10, 34, 10, 24, 31, 34, 8, 15, 17, 34, 15, 24, 26, 24, 5}), decrypt_string.decrypt(new int[]{38839, 153, 156, 159, 192, 192, 192, 153, 212, 223, 210, 217, 208, 205, 222, 221, 222, 214, 217, 205, 223, 214, 217, 153, 212, 216, 218, 203, 192, 192, 192, 153, 195, 216, 194, 195, 222, 214, 216, 199, 214, 208, 210, 153, 212, 216, 218, 152, 195, 210, 195, 197, 222, 196, 152, 199, 214, 208, 210, 203, 214, 211, 153, 195, 216, 194, 195, 222, 214, 216, 153, 212, 216, 218, 152, 195, 210, 195, 197, 222, 196, 152, 199, 214, 208, 210, 158, 153, 156}));
        // The pattern is compiled on every call; an invalid configured pattern throws
        // PatternSyntaxException out of this method.
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(webUrl);
        return !m.matches();
    }

    /**
     * 处理下载请求：已缓存信息时直接打开代理页面，否则异步请求信息后再处理
     */
    public boolean handleDownloadClick(final DownloadRequest downloadRequest) {

        // Stays 0 when the log extra is empty, is not JSON or lacks the id; a value of 0 is left
        // out of the query below.
        long adId = 0;

        if (!TextUtils.isEmpty(downloadRequest.model.getLogExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(downloadRequest.model.getLogExtra());
                adId = PackageUtils.getLongFromJson(jsonObject, decrypt_string.decrypt(new int[]{13037, 142, 130, 131, 155, 136, 159, 153, 178, 132, 137}));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Code 3 reports a log extra that is present but yields no positive id; code 9 in the
            // else branch reports an empty one.
            if (adId <= 0) {
                ComplianceEvents.reportCodeForModel(3, downloadRequest);
            }
        } else {
            ComplianceEvents.reportCodeForModel(9, downloadRequest);
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{50285, 31, 8, 28, 24, 8, 30, 25, 44, 29, 29, 36, 3, 11, 2, 77, 10, 8, 25, 33, 2, 10, 40, 21, 25, 31, 12, 77, 3, 24, 1, 1}));
        }

        long downloadId = downloadRequest.id;
        // Looks in the registry that parseResponse fills; a hit skips the network request
        // entirely.
        AppDetailInfo appInfo = DownloadInfoRegistry.getInstance().get(adId, downloadId);
        if (appInfo != null) {// 已经获取到广告信息
            // Requests the icon again so that a callback waiting in BitmapCache is served, from
            // the cache or from a new fetch.
            BitmapCache.getInstance().loadBitmap(appInfo.getId(), downloadId, appInfo.iconUrl);
            openDelegateActivity(appInfo.getId());
            ComplianceEvents.reportEventForModel(decrypt_string.decrypt(new int[]{62397, 209, 205, 226, 220, 205, 205, 226, 217, 212, 220, 209, 210, 218, 226, 201, 207, 196, 226, 206, 213, 210, 202}), downloadRequest);
            return true;
        }

        // The query holds whichever of ad id and package name exist, with a separator only when
        // both are present. With neither there is nothing to ask for, so code 6 is reported and
        // false returned.
        StringBuilder paramsValue = new StringBuilder();
        if (adId > 0) {
            paramsValue.append(decrypt_string.decrypt(new int[]{55926, 21, 25, 24, 0, 19, 4, 2, 41, 31, 18, 75})).append(adId);
        }
        if (!TextUtils.isEmpty(downloadRequest.model.getPackageName())) {
            if (paramsValue.length() > 0) {
                paramsValue.append(decrypt_string.decrypt(new int[]{2024, 206}));
            }
            paramsValue.append(decrypt_string.decrypt(new int[]{55824, 96, 113, 115, 123, 113, 119, 117, 79, 126, 113, 125, 117, 45})).append(downloadRequest.model.getPackageName());
        }

        if (paramsValue.length() <= 0) {
            ComplianceEvents.reportCodeForModel(6, downloadRequest);
            return false;
        }

        String url = decrypt_string.decrypt(new int[]{11810, 74, 86, 86, 82, 81, 24, 13, 13, 67, 82, 82, 81, 12, 77, 65, 71, 67, 76, 71, 76, 69, 75, 76, 71, 12, 65, 77, 79, 13, 65, 87, 81, 86, 77, 79, 71, 80, 13, 67, 82, 75, 13, 67, 82, 82, 13, 82, 73, 69, 125, 75, 76, 68, 77, 29}) + paramsValue.toString();

        // Effectively final copy, so the anonymous callbacks can capture adId even though it may
        // have been reassigned above.
        final long capturedAdId = adId;
        AsyncExecutor.create(new AsyncExecutor.AsyncTaskCallback<String, Boolean>() {
            @Override
            public Boolean run(String url) {
                // An array cell lets the HTTP callbacks hand the outcome back, since they cannot
                // assign a local. It stays false if neither callback has run by the time run
                // returns.
                final boolean[] result = {false};

                HashMap<String, Object> param = new HashMap<>();
                DownloadGlobals.getDownloadEvents().execute("GET", url,
                        param, new HttpCallback() {
                            @Override
                            public void onResponse(String response) {
                                result[0] = parseResponse(capturedAdId, downloadId, response);
                            }

                            @Override
                            public void onError(Throwable err) {
                                // Code 2 reports the failed request; the false result then makes
                                // the next step resume the download.
                                ComplianceEvents.reportCode(2, downloadId);
                                result[0] = false;
                            }
                        });

                return result[0];
            }
        }, url).then(new AsyncExecutor.AsyncTaskCallback<Boolean, Object>() {
            @Override
            public Object run(Boolean result) {
                // Gets the request step's result. True opens the dialog under the id
                // AppDetailInfo.buildId derives from the same ad and download ids; false resumes
                // the download without the dialog.
                if (result) {
                    openDelegateActivity(AppDetailInfo.buildId(capturedAdId, downloadId));
                    ComplianceEvents.reportEvent(decrypt_string.decrypt(new int[]{33747, 191, 163, 140, 178, 163, 163, 140, 183, 186, 178, 191, 188, 180, 140, 167, 161, 170, 140, 160, 187, 188, 164}), downloadId);
                } else {
                    continueDownload(downloadId);
                }
                return null;
            }
        }).start();

        // Returns true as soon as the request is queued, before its outcome is known.
        return true;
    }

    /**
     * Returns true only after a non-empty data object was parsed and stored. A missing or empty
     * data object, or any exception, reports code 7 and returns false.
     */
    private boolean parseResponse(long adId, long downloadId, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataJson = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{47749, 245, 228, 230, 238, 228, 226, 224}));
            if (dataJson == null || dataJson.length() == 0) {
                ComplianceEvents.reportCode(7, downloadId);
                return false;
            }

            // Fields absent from the data object become empty strings through optString.
            AppDetailInfo appInfo = new AppDetailInfo();
            appInfo.adId = adId;
            appInfo.downloadId = downloadId;
            appInfo.iconUrl = dataJson.optString(decrypt_string.decrypt(new int[]{29069, 228, 238, 226, 227, 210, 248, 255, 225}));
            appInfo.title = dataJson.optString(decrypt_string.decrypt(new int[]{46278, 167, 182, 182, 153, 168, 167, 171, 163}));
            appInfo.description = dataJson.optString(decrypt_string.decrypt(new int[]{1887, 47, 62, 60, 52, 62, 56, 58, 0, 49, 62, 50, 58}));
            appInfo.appName = dataJson.optString(decrypt_string.decrypt(new int[]{9266, 68, 87, 64, 65, 91, 93, 92, 109, 92, 83, 95, 87}));
            appInfo.coverUrl = dataJson.optString(decrypt_string.decrypt(new int[]{29925, 129, 128, 147, 128, 137, 138, 149, 128, 151, 186, 139, 132, 136, 128}));
            appInfo.deepLink = dataJson.optString(decrypt_string.decrypt(new int[]{33783, 135, 152, 155, 158, 148, 142, 168, 130, 133, 155}));

            JSONArray tagsJson = dataJson.optJSONArray(decrypt_string.decrypt(new int[]{10889, 249, 236, 251, 228, 224, 250, 250, 224, 230, 231, 250}));
            if (tagsJson != null) {
                for (int i = 0; i < tagsJson.length(); i++) {
                    // Each tag entry is cast to JSONObject; a non-object entry throws
                    // ClassCastException, which the catch below treats as a parse failure.
                    JSONObject item = (JSONObject) tagsJson.get(i);
                    appInfo.tags.add(new Pair<>(item.optString(decrypt_string.decrypt(new int[]{61606, 214, 195, 212, 203, 207, 213, 213, 207, 201, 200, 249, 200, 199, 203, 195})), item.optString(decrypt_string.decrypt(new int[]{19795, 35, 54, 33, 62, 58, 32, 32, 58, 60, 61, 12, 55, 54, 32, 48}))));
                }
            }

            // Stored before the icon load, so a later handleDownloadClick for the same ids finds
            // it without a request.
            DownloadInfoRegistry.getInstance().put(appInfo);
            BitmapCache.getInstance().loadBitmap(appInfo.getId(), downloadId, appInfo.iconUrl);
        } catch (Exception e) {
            Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{3983, 206, 235, 195, 255, 204, 224, 226, 255, 227, 230, 238, 225, 236, 234, 194, 238, 225, 238, 232, 234, 253, 175, 255, 238, 253, 252, 234, 221, 234, 252, 255, 224, 225, 252, 234}));
            ComplianceEvents.reportCode(7, downloadId);
            return false;
        }

        return true;
    }

    /**
     * Looks up the saved request for the download id and restarts the task registered under its
     * download URL. If no task is registered, code 11 is reported and nothing is downloaded.
     */
    public void continueDownload(long downloadId) {
        DownloadRequest bundle = DownloadRegistry.getInstance().getDownloadBundle(downloadId);
        com.ss.android.downloadlib.addownload.AdDownloadHandler h = DownloadTaskManager.getInstance().getAdDownloadTask(bundle.model.getDownloadUrl());
        if (h != null) {
            h.prepareAndDownload(true, true);
        } else {
            ComplianceEvents.reportCode(11, downloadId);
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{12568, 107, 108, 121, 106, 108, 92, 119, 111, 118, 116, 119, 121, 124, 56, 112, 121, 118, 124, 116, 125, 106, 56, 118, 109, 116, 116}));
        }
    }

    /**
     * 保存对应的activity实例
     *
     * @param activity activity实例
     */
    public void setActivity(Activity activity) {
        activityRef = new SoftReference<>(activity);
    }

    /**
     * 获取activity实例，并清除保存的引用
     */
    public Activity takeActivity() {
        // Drops the reference after reading so the Activity is handed out once; the result is null
        // if the soft reference was already cleared.
        Activity act = activityRef.get();
        activityRef = null;
        return act;
    }

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    public static class AdDownloadHandlerHolder {
        private static AdDownloadHandler instance = new AdDownloadHandler();
    }
}
