/*
 * Shows a remaining-size tip dialog at most once per AdDownloadInfo, and only for downloads whose
 * total size is within a configured limit. handle checks the shown flag and the enable setting,
 * then looks up the DownloadInfo. It scales the downloaded bytes and formats total minus
 * downloaded into the message. It then stores a static PendingCallback for the dialog's responses,
 * opens the dialog through TTDelegateActivity and marks the info as shown. Cancel and confirm each
 * clear the field and send a JSON event, and confirm then calls ShowCallback.onShow.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.ProgressScaler;
import com.ss.android.downloadlib.addownload.pending.PendingCallback;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载进度提示框
 */
public class ProgressTipHandler implements TypeFiveRewardHandler {


    /**
     * Shared across instances; overwritten by each successful handle call and reset to null by
     * either response.
     */
    private static PendingCallback pendingCallback;

    /**
     * 获取下载事件中的pendingCallback
     */
    public static PendingCallback getPendingCallback() {
        return pendingCallback;
    }

    @Override
    public boolean handle(AdDownloadInfo adDownloadInfo, int downloadStatus, ShowCallback showCallback) {
        if (adDownloadInfo == null) {
            return false;
        }

        // The shown flag makes this a one-time tip; it is set only after the dialog starts.
        if (adDownloadInfo.isShown()) {
            return false;
        }

        if (!isTipEnabled(adDownloadInfo)) {
            return false;
        }

        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(adDownloadInfo.getTaskKey())) {
            downloadInfo = AdDownloadManager.getInstance(DownloadGlobals.getContext()).
                    getDownloadInfoByUrl(adDownloadInfo.getTaskKey(), null, true);
        } else {
            downloadInfo = AdDownloadManager.getInstance(DownloadGlobals.getContext()).
                    getDownloadInfoById(adDownloadInfo.getDownloadUrl());
        }

        if (downloadInfo == null) {
            return false;
        }

        // The downloaded count goes through ProgressScaler.scaleBytes with the download id, while
        // the total stays raw, so the remaining size shown is based on the scaled value.
        long scaledCurBytes = ProgressScaler.scaleBytes(downloadInfo.getId(),
                downloadInfo.getCurBytes(), downloadInfo.getTotalBytes());
        long scaledTotalBytes = downloadInfo.getTotalBytes();

        // Rejects a download with nothing counted yet or an unknown total.
        if (scaledCurBytes <= 0L || scaledTotalBytes <= 0L) {
            return false;
        }
        // Large downloads are excluded. With the default limit of 100 MB (104,857,600 bytes), a
        // 150 MB file returns false and a file of exactly 100 MB passes.
        if (scaledTotalBytes > getSizeLimit(adDownloadInfo.getInterceptFlag())) {
            return false;
        }

        // Each response clears the field so getPendingCallback returns null afterwards, then
        // reports through AdEventReporter with the ad info.
        pendingCallback = new PendingCallback() {
            @Override
            public void onCancel() {
                pendingCallback = null;
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(
                            decrypt_string.decrypt(new int[]{3953, 1, 16, 4, 2, 20, 46, 30, 1, 5, 24, 28, 24, 2, 20, 46, 5, 8, 1, 20}),
                            decrypt_string.decrypt(new int[]{45161, 8, 25, 2, 54, 26, 0, 19, 12}));
                    extra.putOpt(decrypt_string.decrypt(new int[]{22777, 137, 152, 140, 138, 156, 166, 150, 137, 141, 144, 148, 144, 138, 156, 166, 152, 154, 141, 144, 150, 151}),
                            decrypt_string.decrypt(new int[]{57742, 237, 225, 224, 232, 231, 252, 227}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{24190, 14, 31, 11, 13, 27, 33, 17, 14, 10, 23, 19, 23, 13, 27}),
                        extra, adDownloadInfo);
            }

            @Override
            public void onConfirm() {
                pendingCallback = null;
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(decrypt_string.decrypt(new int[]{59007, 15, 30, 10, 12, 26, 32, 16, 15, 11, 22, 18, 22, 12, 26, 32, 11, 6, 15, 26}),
                            decrypt_string.decrypt(new int[]{65205, 212, 197, 222, 234, 198, 220, 207, 208}));
                    extra.putOpt(decrypt_string.decrypt(new int[]{28510, 46, 63, 43, 45, 59, 1, 49, 46, 42, 55, 51, 55, 45, 59, 1, 63, 61, 42, 55, 49, 48}),
                            decrypt_string.decrypt(new int[]{61559, 20, 22, 25, 20, 18, 27}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{24895, 79, 94, 74, 76, 90, 96, 80, 79, 75, 86, 82, 86, 76, 90}),
                        extra, adDownloadInfo);
                // Only confirmation continues to the caller's show step; cancel just reports.
                showCallback.onShow(adDownloadInfo);
            }
        };

        Object[] objects = new Object[1];
        // Remaining size for the message: a total of 80 MB with 30 MB scaled downloaded formats
        // the 50 MB difference through PackageUtils.formatFileSize.
        objects[0] = PackageUtils.formatFileSize(scaledTotalBytes - scaledCurBytes);
        TTDelegateActivity.startProgressTipDialog(adDownloadInfo, String.format(
                decrypt_string.decrypt(new int[]{22455, 121938, 72124, 121034, 72012, 66838, 72050, 114871, 146, 196, 108731, 66756, 68529, 72124, 121034, 68667, 79271, 108731, 78232, 66449, 76112, 76122, 72124, 121034, 108712}),
                objects),
                decrypt_string.decrypt(new int[]{25210, 72861, 72855}),
                decrypt_string.decrypt(new int[]{23486, 81212, 68578})
        );

        // Marked only on the success path; any false return above leaves it unset, so a later call
        // may still show the tip.
        adDownloadInfo.setShown(true);
        return true;
    }

    /**
     * The setting is in megabytes with a default of 100. The multiplication is done in int, so a
     * setting of 2048 or more exceeds the int range before the value is compared with the long
     * total.
     */
    private int getSizeLimit(int id) {
        SettingsManager settingsManager = SettingsManager.forDownloadId(id);
        return settingsManager.getInt(decrypt_string.decrypt(new int[]{24861, 109, 124, 104, 110, 120, 66, 114, 109, 105, 116, 112, 116, 110, 120, 66, 124, 109, 118, 66, 110, 116, 103, 120}), 100) * 1024 * 1024;
    }

    /**
     * The tip is shown only when the mode setting equals 1 (unset reads as 0) and the ad enables
     * the new activity.
     */
    private boolean isTipEnabled(AdInfo adInfo) {
        int downloadType = DownloadSettingUtils.getDownloadMode(adInfo).getInt(decrypt_string.decrypt(new int[]{9958, 150, 135, 147, 149, 131, 185, 137, 150, 146, 143, 139, 143, 149, 131, 185, 135, 150, 141, 185, 149, 143, 156, 131, 185, 149, 145, 143, 146, 133, 142}), 0);

        return downloadType == 1 && adInfo.isEnableNewActivity();
    }
}
