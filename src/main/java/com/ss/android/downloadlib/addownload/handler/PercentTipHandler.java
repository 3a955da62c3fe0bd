/*
 * Shows a percent-based tip dialog at most once per AdDownloadInfo, once a download has passed a
 * configured share of its size. handle rejects null, already-flagged and disabled ads, then looks
 * up the DownloadInfo and derives a scaled percent. It returns false unless that percent exceeds
 * the limit. Otherwise it stores a static PendingCallback, opens the dialog via TTDelegateActivity
 * and sets the ready flag so later calls return false. Cancel and confirm each clear the field and
 * report an event, and confirm also calls ShowCallback.onShow.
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
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载百分比提示框
 */
public class PercentTipHandler implements TypeFiveRewardHandler {

    /**
     * Static, so a later successful handle call for another ad replaces it; getPendingCallback
     * returns null after either response.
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
        // isReady acts as the shown-once marker and is set only at the end of a successful handle.
        if (adDownloadInfo.isReady()) {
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
        long curBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Unlike DownloadTipHandler, zero downloaded bytes is rejected here, so a download that
        // has not started never gets this tip.
        if (curBytes <= 0L || totalBytes <= 0L) {
            return false;
        }
        // For 60 MB of 100 MB the raw value is 60. The long multiplication avoids overflow before
        // dividing, and the result then goes through ProgressScaler.scaleProgress with the
        // download id.
        final int percent = ProgressScaler.scaleProgress(downloadInfo.getId(),
                (int) (100 * curBytes / totalBytes));

        // With the default limit of 50, the tip needs a percent of at least 51. Exactly 50 returns
        // false and leaves the ready flag unset, so a later call can still show the tip.
        if (percent <= getPercentLimit(adDownloadInfo.getInterceptFlag())) {
            return false;
        }
        // Each response clears the field before reporting, then builds its own JSON extra with a
        // show type and an action and sends it with the ad info.
        pendingCallback = new PendingCallback() {
            @Override
            public void onCancel() {
                pendingCallback = null;
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(decrypt_string.decrypt(new int[]{4049, 161, 176, 164, 162, 180, 142, 190, 161, 165, 184, 188, 184, 162, 180, 142, 165, 168, 161, 180}),
                            decrypt_string.decrypt(new int[]{18068, 240, 251, 227, 250, 248, 251, 245, 240, 203, 228, 241, 230, 247, 241, 250, 224}));
                    extra.putOpt(decrypt_string.decrypt(new int[]{49919, 143, 158, 138, 140, 154, 160, 144, 143, 139, 150, 146, 150, 140, 154, 160, 158, 156, 139, 150, 144, 145}),
                            decrypt_string.decrypt(new int[]{51985, 114, 126, 127, 119, 120, 99, 124}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{41884, 236, 253, 233, 239, 249, 195, 243, 236, 232, 245, 241, 245, 239, 249}),
                        extra, adDownloadInfo);
            }

            @Override
            public void onConfirm() {
                pendingCallback = null;
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(decrypt_string.decrypt(new int[]{27650, 114, 99, 119, 113, 103, 93, 109, 114, 118, 107, 111, 107, 113, 103, 93, 118, 123, 114, 103}),
                            decrypt_string.decrypt(new int[]{51022, 42, 33, 57, 32, 34, 33, 47, 42, 17, 62, 43, 60, 45, 43, 32, 58}));
                    extra.putOpt(decrypt_string.decrypt(new int[]{64029, 109, 124, 104, 110, 120, 66, 114, 109, 105, 116, 112, 116, 110, 120, 66, 124, 126, 105, 116, 114, 115}),
                            decrypt_string.decrypt(new int[]{30664, 171, 169, 166, 171, 173, 164}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{283, 107, 122, 110, 104, 126, 68, 116, 107, 111, 114, 118, 114, 104, 126}), extra, adDownloadInfo);
                // Only confirmation continues to the caller's show step; cancel just reports.
                showCallback.onShow(adDownloadInfo);
            }
        };

        // The percent is boxed into a one-element array that serves as the single format argument.
        Object[] objects = new Object[1];
        objects[0] = percent;
        TTDelegateActivity.startPercentTipDialog(adDownloadInfo,
                String.format(decrypt_string.decrypt(new int[]{58361, 114187, 110066, 93316, 220, 138, 220, 220, 72949, 110730, 114687, 110066, 93316, 112757, 98793, 72949, 99798, 112607, 105758, 105748, 110066, 93316, 72934}), objects),
                decrypt_string.decrypt(new int[]{55378, 108213, 108223}),
                decrypt_string.decrypt(new int[]{61820, 104446, 106784}));

        // Set only after the dialog has been started, so every early return above leaves the flag
        // unchanged.
        adDownloadInfo.setReady(true);
        return true;
    }

    /**
     * Defaults to 50 when the setting is absent; the caller passes the ad's intercept flag as the
     * id.
     */
    private int getPercentLimit(int id) {
        SettingsManager settingsManager = SettingsManager.forDownloadId(id);
        return settingsManager.getInt(decrypt_string.decrypt(new int[]{10033, 65, 80, 68, 66, 84, 110, 94, 65, 69, 88, 92, 88, 66, 84, 110, 85, 94, 70, 95, 93, 94, 80, 85, 110, 65, 84, 67, 82, 84, 95, 69}), 50);
    }

    /**
     * Both conditions must hold; an unset mode setting reads as 0 and disables the tip.
     */
    private boolean isTipEnabled(AdInfo adInfo) {
        int downloadType = DownloadSettingUtils.getDownloadMode(adInfo).getInt(decrypt_string.decrypt(new int[]{63582, 46, 63, 43, 45, 59, 1, 49, 46, 42, 55, 51, 55, 45, 59, 1, 58, 49, 41, 48, 50, 49, 63, 58, 1, 46, 59, 44, 61, 59, 48, 42, 1, 45, 41, 55, 42, 61, 54}), 0);

        return downloadType == 1 && adInfo.isEnableNewActivity();
    }
}
