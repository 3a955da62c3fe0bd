/*
 * Builds the download-library request objects for an ad. These are a model builder carrying URL,
 * names, icon, notification flags, a JSON parameter bundle, per-download settings, storage path
 * and deep link; a controller builder with link and download modes; and event-config builders with
 * fixed click labels. Both public model factories funnel into one private assembly method, which
 * reads SdkSettings and AdDownloadConfig for the given ad. Smaller helpers resolve the external
 * downloads directory and register a button click listener into an extras map once. Another
 * launches an intent for a deep link.
 */
package com.bytedance.sdk.openadsdk.core.mr.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.adapter.download.config.DownloadConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.diagnostics.ReportHelper;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadHelper {
    /**
     * Returns an empty builder when the ad or URL is missing. Otherwise it takes the ad label as
     * the app name, falling back to the image callback's app name when the label is empty. It
     * hands both to the shared assembly method together with a fixed decoded string.
     */
    public static AdDownloadModel.Builder createDownloadBuilder(String url, String refer, AdModel adInfo, JSONObject extra) {
        if (adInfo == null) {
            return new AdDownloadModel.Builder();
        }

        if (TextUtils.isEmpty(url)) {
            return new AdDownloadModel.Builder();
        }

        String appName = adInfo.getAdLabel();
        if (TextUtils.isEmpty(appName) && adInfo.getImageCallback() != null) {
            appName = adInfo.getImageCallback().getAppName();
        }

        return buildDownloadModel(refer, adInfo, extra, url, decrypt_string.decrypt(new int[]{15681}), appName);
    }

    /**
     * Uses the ad's report item, when present, for all three string values; without one, all three
     * share a single decoded default. A null ad yields an empty builder.
     */
    public static AdDownloadModel.Builder createAdDownloadBuilder(String refer, AdModel adInfo, JSONObject extra) {
        if (adInfo == null) {
            return new AdDownloadModel.Builder();
        }

        ReportItem reportItem = adInfo.getReportItem();
        String name = decrypt_string.decrypt(new int[]{4097});
        String content = name;
        String url = name;
        if (reportItem != null) {
            name = reportItem.getName();
            content = reportItem.getContent();
            url = reportItem.getUrl();
        }

        return buildDownloadModel(refer, adInfo, extra, name, content, url);
    }

    /**
     * Each of the last three string arguments overrides the builder only when non-empty, so blank
     * values leave those fields unset. JSON failures while building the extra bundle or the
     * settings are swallowed, leaving that part absent instead of aborting the whole build.
     */
    private static AdDownloadModel.Builder buildDownloadModel(
            String refer, AdModel adInfo, JSONObject extra, String url, String content, String name
    ) {
        String textKey = decrypt_string.decrypt(new int[]{51883, 207, 196, 220, 197, 199, 196, 202, 207, 244, 216, 223, 202,
                217, 223, 244, 223, 196, 202, 216, 223, 244, 223, 206, 211, 223});
        String flagKey = decrypt_string.decrypt(new int[]{44267, 133, 132, 159, 130, 141, 130, 136, 138, 159, 130, 132, 133,
                180, 132, 155, 159, 180, 217});
        JSONObject downloadExtra = new JSONObject();

        try {
            // The referring value fills the bundle's URL slot, and the whole bundle is nested
            // under one decoded key of the model's extra JSON.
            JSONObject downloadParams = DownloadParams.create().setUrl(refer)
                    .setExtraJson(extra)
                    .setAdInfo(adInfo)
                    .toJson();
            downloadExtra.put(decrypt_string.decrypt(new int[]{16329, 166, 185, 172, 167, 150, 168, 173, 150, 186, 173, 162,
                    150, 173, 166, 190, 167, 165, 166, 168, 173, 150, 172, 177, 189, 187, 168}), downloadParams);
        } catch (Exception e) {
            // ignore
        }

        // Showing the notification and installing silently without one are always opposite, both
        // driven by the same notification setting.
        AdDownloadModel.Builder builder = new AdDownloadModel.Builder()
                .setAdId(Double.valueOf(adInfo.getId()).longValue())
                .setAppIcon(adInfo.getAppIconInfo() == null ? null : adInfo.getAppIconInfo().getUrl())
                .setIsShowNotification(SdkSettings.getInstance().isNotificationEnabled())
                .setAutoInstallWithoutNotification(!SdkSettings.getInstance().isNotificationEnabled())
                .setLogExtra(adInfo.getLogExtra() == null ? null : adInfo.getLogExtra().toString())
                .setExtra(downloadExtra)
                .setDistinctDir(true)
                .setIsAd(true)
                .setFileUriProvider(new IDownloadFileUriProvider() {
                    @Override
                    public Uri getUriForFile(String packageName, String file) {
                        return ReportHelper.buildUri(packageName, file);
                    }
                });

        try {
            JSONObject config = SdkSettings.getInstance().getSettingEntries();
            JSONObject downloadSettings = new JSONObject();

            // Any stored value other than 1 is normalised to 0, so the setting acts as a strict
            // on/off flag; for example, 2 becomes 0.
            int flag = config.optInt(flagKey, 0);
            if (flag != 1) {
                flag = 0;
            }

            int delaySeconds = AdDownloadConfig.getDelay(adInfo);
            // The same delay value is written under four keys only when SdkConstants does not ask
            // to skip them. The key written next always receives it.
            if (!SdkConstants.shouldSkipDelayKeys()) {
                downloadSettings.put(decrypt_string.decrypt(new int[]{46821, 134, 132, 139, 134, 128, 137, 186, 149, 132, 144,
                        150, 128, 186, 138, 149, 145, 140, 136, 140, 150, 128, 186, 150, 146, 140, 145, 134, 141}), delaySeconds);
                downloadSettings.put(decrypt_string.decrypt(new int[]{56090, 121, 123, 116, 121, 127, 118, 69, 106, 123, 111,
                        105, 127, 69, 117, 106, 110, 115, 119, 115, 105, 127, 69, 109, 115, 124, 115, 69, 104, 127, 110,
                        123, 115, 116, 69, 105, 109, 115, 110, 121, 114}), delaySeconds);
                downloadSettings.put(decrypt_string.decrypt(new int[]{12757, 182, 180, 187, 182, 176, 185, 138, 165, 180, 160,
                        166, 176, 138, 186, 165, 161, 188, 184, 188, 166, 176, 138, 180, 165, 190, 138, 167, 176, 161,
                        180, 188, 187, 138, 166, 162, 188, 161, 182, 189}), delaySeconds);
                downloadSettings.put(decrypt_string.decrypt(new int[]{16231, 4, 6, 9, 4, 2, 11, 56, 23, 6, 18, 20, 2, 56, 8, 23,
                        19, 14, 10, 14, 20, 2, 56, 3, 8, 16, 9, 11, 8, 6, 3, 56, 23, 2, 21, 4, 2, 9, 19, 56, 21, 2, 19,
                        6, 14, 9, 56, 20, 16, 14, 19, 4, 15}), delaySeconds);
            }
            downloadSettings.put(decrypt_string.decrypt(new int[]{21159, 212, 207, 200, 208, 248, 215, 198, 210, 212, 194, 248,
                    196, 200, 201, 211, 206, 201, 210, 194, 248, 211, 200, 198, 212, 211}), delaySeconds);
            // A delay of exactly 1 also turns on the toast. The toast text comes from the settings
            // entries, or from a decoded default when the entry is missing.
            if (delaySeconds == 1) {
                builder.setIsShowToast(true);

                String defaultValue = decrypt_string.decrypt(new int[]{62151, 110389, 110023, 109324, 113868, 97722, 69067,
                        107338, 104934, 98942, 107324, 106792, 103493, 107163, 102609, 106769, 106319, 96546, 113868,
                        97722, 113724, 106598, 115397});
                downloadSettings.put(textKey, config.optString(textKey, defaultValue));
            }

            // The priority comes from AdDownloadConfig for this ad. The settings object is
            // attached only if every put before it succeeded.
            downloadSettings.put(flagKey, flag);
            downloadSettings.put(decrypt_string.decrypt(new int[]{54363, 50, 40, 4, 46, 40, 62, 4, 52, 57, 54, 4, 56, 52, 53, 45,
                    62, 41, 47}), AdDownloadConfig.getPriority(adInfo));
            builder.setDownloadSettings(downloadSettings);
        } catch (JSONException e) {
            // ignore
        }

        // First sets a path under the app's external files area; the downloads-directory step
        // further down may replace it.
        setDownloadFilePath(builder);

        if (!TextUtils.isEmpty(url)) {
            builder.setDownloadUrl(url);
        }

        if (!TextUtils.isEmpty(content)) {
            builder.setAppName(content);
        }

        if (!TextUtils.isEmpty(name)) {
            builder.setPackageName(name);
        }

        // In multi-process mode, the download is asked to run in its own process.
        if (MultiProcessUtils.isMultiProcess()) {
            builder.setNeedIndependentProcess(true);
        }

        DownloadConfig downloadConfig = SdkSettings.getInstance().getDownloadConfig();
        // Replaces the earlier path with the downloads directory unless the download config is
        // absent or disables it. A null result from getDownloadDirPath is passed through as is,
        // and any throw keeps the earlier path.
        if (downloadConfig != null && !downloadConfig.isDownloadDirDisabled()) {
            try {
                builder.setFilePath(getDownloadDirPath());
            } catch (Throwable e) {
                // ignore
            }
        }

        // A deep link is always attached. With deep-link info, type 2 without support clears the
        // web URL, type 1 uses the info's web URL, and any other type falls back to the ad's title
        // text. Without info, the title text is used directly.
        DeepLink deepLink = new DeepLink();
        if (adInfo.getDeepLinkInfo() != null) {
            deepLink.setId(Long.valueOf(adInfo.getId()));
            deepLink.setOpenUrl(adInfo.getDeepLinkInfo().getOpenUrl());
            deepLink.setWebTitle(adInfo.getCloseType());

            if (adInfo.getDeepLinkInfo().getType() == 2 && !AdModel.isDeepLinkSupported(adInfo)) {
                deepLink.setWebUrl(null);
            } else if (adInfo.getDeepLinkInfo().getType() == 1) {
                deepLink.setWebUrl(adInfo.getDeepLinkInfo().getWebUrl());
            } else {
                deepLink.setWebUrl(adInfo.getTitleText());
            }
        } else {
            deepLink.setWebUrl(adInfo.getTitleText());
        }
        builder.setDeepLink(deepLink);

        return builder;
    }

    /**
     * Link and download modes come from AdDownloadConfig, but a non-empty download tag forces
     * download mode 2. The back dialog is always enabled and adding to the download manager always
     * off. The AH and AM flags are copied only when the ad carries an enable config.
     */
    public static AdDownloadController.Builder createControllerBuilder(AdModel adInfo) {
        int linkMode = AdDownloadConfig.getFrequency(adInfo);
        int downloadMode = AdDownloadConfig.getLimit(adInfo);
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getDownloadTag())) {
            downloadMode = 2;
        }

        AdDownloadController.Builder builder = new AdDownloadController.Builder()
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setIsEnableBackDialog(true)
                .setIsAddToDownloadManage(false);

        if (adInfo != null && adInfo.getEnableConfig() != null) {
            builder.setEnableAH(adInfo.getEnableConfig().getEnableAh());
            builder.setEnableAM(adInfo.getEnableConfig().getEnableAm());
        }

        return builder;
    }

    /**
     * Uses the same tag for button and item clicks and fixed decoded labels for each click stage.
     * Click events are enabled and V3 events disabled.
     */
    public static AdDownloadEventConfig.Builder createEventConfig(String extraKey) {
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(extraKey)
                .setClickItemTag(extraKey)
                .setClickStartLabel(decrypt_string.decrypt(new int[]{21686, 213, 218, 223, 213, 221, 233, 197, 194, 215,
                        196, 194}))
                .setClickContinueLabel(decrypt_string.decrypt(new int[]{62367, 252, 243, 246, 252, 244, 192, 252, 240,
                        241, 235, 246, 241, 234, 250}))
                .setClickPauseLabel(decrypt_string.decrypt(new int[]{4531, 208, 223, 218, 208, 216, 236, 195, 210, 198,
                        192, 214}))
                .setStorageDenyLabel(decrypt_string.decrypt(new int[]{25574, 130, 137, 145, 136, 138, 137, 135, 130,
                        185, 128, 135, 143, 138, 131, 130}))
                .setClickInstallLabel(decrypt_string.decrypt(new int[]{44605, 94, 81, 84, 94, 86, 98, 84, 83, 78, 73,
                        92, 81, 81}))
                .setIsEnableClickEvent(true)
                .setIsEnableV3Event(false);
    }

    /**
     * Copies every field of the given config into a fresh builder and adds the extra event object.
     * When either argument is null, the original config is returned unchanged.
     */
    public static DownloadEventConfig withExtraEvent(DownloadEventConfig eventConfig, JSONObject extraEvent) {
        if (eventConfig == null || extraEvent == null) {
            return eventConfig;
        }

        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(eventConfig.getClickButtonTag())
                .setClickItemTag(eventConfig.getClickItemTag())
                .setClickStartLabel(eventConfig.getClickStartLabel())
                .setClickContinueLabel(eventConfig.getClickContinueLabel())
                .setClickPauseLabel(eventConfig.getClickPauseLabel())
                .setStorageDenyLabel(eventConfig.getStorageDenyLabel())
                .setClickInstallLabel(eventConfig.getClickInstallLabel())
                .setIsEnableClickEvent(eventConfig.isEnableClickEvent())
                .setIsEnableV3Event(eventConfig.isEnableV3Event())
                .setExtraEventObject(extraEvent)
                .build();
    }

    /**
     * Creates the app's external downloads directory when needed and returns its absolute path. It
     * returns null when external storage gives no directory or creation failed.
     */
    public static String getDownloadDirPath() {
        File downloadDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir == null) {
            return null;
        }

        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        // Checked again because mkdirs reports failure by its return value, not by throwing.
        return downloadDir.exists() ? downloadDir.getAbsolutePath() : null;
    }

    /**
     * Does nothing below SDK version code 4400 or for null arguments. An existing entry under the
     * decoded key is kept, so the first listener stored wins.
     */
    public static void putClickListener(Map<String, Object> extraMap, IDownloadButtonClickListener listener) {
        if (SdkConstants.versionCode < 4400 || extraMap == null || listener == null) {
            return;
        }

        String key = decrypt_string.decrypt(new int[]{3328, 100, 111, 119, 110, 108, 111, 97, 100, 66, 117, 116, 116,
                111, 110, 67, 108, 105, 99, 107, 76, 105, 115, 116, 101, 110, 101, 114});
        if (extraMap.get(key) != null) {
            return;
        }

        extraMap.put(key, listener);
    }

    /**
     * Leaves the builder untouched when it, the app context or the named external directory is
     * missing.
     */
    public static void setDownloadFilePath(AdDownloadModel.Builder builder) {
        if (builder == null) {
            return;
        }

        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }

        File downloadDir = context.getExternalFilesDir(decrypt_string.decrypt(new int[]{43229, 153, 178, 170, 179,
                177, 178, 188, 185, 242, 141, 188, 179, 186, 178, 177, 180, 179}));
        if (downloadDir == null) {
            return;
        }

        builder.setFilePath(downloadDir.getPath());
    }

    /**
     * Records the open attempt through AppUtils first, then starts an activity with a decoded
     * action, the parsed link as data and the link again as an extra. Returns true only if
     * startActivity returns without throwing. Any failure, including no activity to handle the
     * intent, yields false.
     */
    public static boolean openDeepLink(Context context, String webUrl, AdModel ad, String tag, boolean isDeeplinkIntentEnable) {
        if (context == null) {
            return false;
        }

        try {
            AppUtils.tryOpenAdLink(isDeeplinkIntentEnable, false, ad, tag);
            Uri uri = Uri.parse(webUrl);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{4512, 193, 206, 196, 210, 207, 201, 196, 142, 201, 206, 212, 197,
                    206, 212, 142, 193, 195, 212, 201, 207, 206, 142, 246, 233, 229, 247}));
            intent.setData(uri);
            // Required when starting an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(decrypt_string.decrypt(new int[]{13233, 222, 193, 212, 223, 238, 196, 195, 221}), webUrl);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
