/*
 * Decides whether to show a download tip dialog for an ad download and, if it does, builds the
 * message from the current progress. handle looks up the DownloadInfo and derives a scaled percent
 * and a megabyte count. It compares the percent with a per-flag limit to pick one of two message
 * templates, then opens the dialog through TTDelegateActivity. The cancel, confirm and delete
 * responses sit in static fields that getPendingCallback and getDeleteCallback expose. Each
 * response clears pendingCallback and reports a tip event through sendTipEvent, and only confirm
 * goes on to ShowCallback.onShow. Because the fields are static, every successful handle call
 * replaces what the previous one stored.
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
import com.ss.android.downloadlib.addownload.pending.PendingListener;
import com.ss.android.downloadlib.addownload.pending.PendingCallback;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据下载进度选择提示文案的处理器
 */
public class DownloadTipHandler implements TipPolicy {


    /**
     * Shared by all instances and replaced on each successful handle call. It is reset to null by
     * whichever of cancel, confirm or the delete wrapper fires.
     */
    private static PendingCallback pendingCallback;
    /**
     * Holds a wrapper around the listener passed to handle. It is replaced only when that argument
     * is non-null, so a null argument leaves the previous wrapper in place.
     */
    private static PendingListener deleteCallback;

    /**
     * 获取下载事件中的pendingCallback
     */
    public static PendingCallback getPendingCallback() {
        return pendingCallback;
    }

    /**
     * 获取用户删除事件的回调
     */
    public static PendingListener getDeleteCallback() {
        return deleteCallback;
    }

    /**
     * 设置用户删除回调
     */
    public static void setDeleteCallback(PendingListener deleteCallback) {
        DownloadTipHandler.deleteCallback = deleteCallback;
    }

    @Override
    public boolean handle(AdDownloadInfo adDownloadInfo, int downloadStatus,
                                      ShowCallback showCallback, PendingListener deleteCallback) {
        if (adDownloadInfo == null) {
            return false;
        }
        // Tips need the download-mode setting to equal 1 and the ad to enable the new activity;
        // otherwise nothing is shown and false is returned.
        if (!isTipEnabled(adDownloadInfo)) {
            return false;
        }

        DownloadInfo downloadInfo;
        // A non-empty getTaskKey() takes precedence for the lookup; otherwise the lookup goes
        // through getDownloadInfoById with getDownloadUrl().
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
        // Zero downloaded bytes is accepted here, but an unknown or zero total is rejected, which
        // also keeps the percent division below from dividing by zero.
        if (curBytes < 0L || totalBytes <= 0L) {
            return false;
        }
        // Raw integer percent before scaling: 30 MB of 100 MB gives 100 * 31457280 / 104857600 =
        // 30. Doing the product in long keeps it from overflowing before the division, and the
        // result is then passed through ProgressScaler.scaleProgress with the download id.
        final int percent = ProgressScaler.scaleProgress(downloadInfo.getId(),
                (int)(100 * curBytes / totalBytes));
        // Whole megabytes downloaded, truncated: 5,767,168 bytes (5.5 MB) gives 5.
        final int downloadBytes = (int) (curBytes / 1024 / 1024);

        // The comparison is strict: with the default limit of 50, a percent of 50 selects the
        // shorter message and 51 selects the one that also shows the remaining size.
        boolean aboveLimit = percent > getPercentLimit(adDownloadInfo.getInterceptFlag());
        // Each response clears the static field first, so getPendingCallback returns null
        // afterwards. The percent and megabyte values are captured when the dialog is built, not
        // when the user responds.
        pendingCallback = new PendingCallback() {
            @Override
            public void onCancel() {
                pendingCallback = null;
                sendTipEvent(percent, downloadBytes, downloadBytes, adDownloadInfo,
                        decrypt_string.decrypt(new int[]{14488, 252, 247, 239, 246, 244, 247, 249, 252, 199, 232, 253, 234, 251, 253, 246, 236, 199, 251, 249, 246, 251, 253, 244}),
                        decrypt_string.decrypt(new int[]{51117, 206, 194, 195, 203, 196, 223, 192}));
            }

            @Override
            public void onConfirm() {
                pendingCallback = null;
                sendTipEvent(percent, downloadBytes, downloadBytes, adDownloadInfo,
                        decrypt_string.decrypt(new int[]{4968, 12, 7, 31, 6, 4, 7, 9, 12, 55, 24, 13, 26, 11, 13, 6, 28, 55, 11, 9, 6, 11, 13, 4}),
                        decrypt_string.decrypt(new int[]{1825, 66, 64, 79, 66, 68, 77}));
                // Only confirmation continues to the caller's show step; cancel just reports the
                // event.
                showCallback.onShow(adDownloadInfo);
            }
        };

        // The displayed downloaded size comes from ProgressScaler.scaleBytes rather than raw
        // curBytes, while the remaining size below uses raw totalBytes - curBytes.
        String progress = PackageUtils.formatFileSize(ProgressScaler.scaleBytes(adDownloadInfo.
                getInterceptFlag(), curBytes, totalBytes));
        String message;
        // Above the limit the template takes two arguments (downloaded and remaining size);
        // otherwise it takes only the downloaded size.
        if (aboveLimit) {
            message = String.format(
                    decrypt_string.decrypt(new int[]{47702, 78259, 128173, 125175, 124836, 128093, 79147, 115, 37, 83290, 128147, 77142, 115, 37, 125221, 125369, 128093, 79147, 123354, 120902, 83290, 121977, 126576, 115889, 115899, 83273}),
                    progress, PackageUtils.formatFileSize(totalBytes - curBytes));
        } else {
            message = String.format(
                    decrypt_string.decrypt(new int[]{13101, 112840, 97750, 90508, 93919, 97574, 113744, 8, 94, 117793, 90206, 93995, 97574, 113744, 92321, 86333, 117793, 87298, 91915, 85450, 85440, 97574, 113744, 117810}),
                    progress);
        }
        // The wrapper reports a tip event and then forwards to the listener given to this call,
        // because the parameter shadows the static field inside the anonymous class.
        if (deleteCallback != null) {
            setDeleteCallback(new PendingListener() {
                @Override
                public void delete() {
                    pendingCallback = null;
                    sendTipEvent(percent, downloadBytes, downloadBytes, adDownloadInfo,
                            decrypt_string.decrypt(new int[]{62439, 131, 136, 144, 137, 139, 136, 134, 131, 184, 151, 130, 149, 132, 130, 137, 147, 184, 132, 134, 137, 132, 130, 139}),
                            decrypt_string.decrypt(new int[]{8003, 39, 38, 47, 38, 55, 38}));
                    deleteCallback.delete();
                }
            });
        }
        // The three strings after the message are further dialog texts. The dialog opens and true
        // is returned whether or not a delete listener was supplied.
        TTDelegateActivity.startDownloadTipDialog(adDownloadInfo, message,
                decrypt_string.decrypt(new int[]{9923, 88100, 88110}),
                decrypt_string.decrypt(new int[]{3877, 92583, 89977}),
                decrypt_string.decrypt(new int[]{48264, 126632, 76524}));
        return true;
    }

    /**
     * Reads an int setting for the given id, defaulting to 50; the caller passes the ad's
     * intercept flag as that id.
     */
    private int getPercentLimit(int id) {
        SettingsManager settingsManager = SettingsManager.forDownloadId(id);
        return settingsManager.getInt(decrypt_string.decrypt(new int[]{46839, 148, 150, 153, 148, 146, 155, 168, 135, 150, 130, 132, 146, 168, 152, 135, 131, 158, 154, 158, 132, 146, 168, 147, 152, 128, 153, 155, 152, 150, 147, 168, 135, 146, 133, 148, 146, 153, 131, 168, 129, 150, 155, 130, 146}), 50);
    }

    /**
     * An unset mode setting reads as 0 and disables the tip; both conditions below must hold.
     */
    private boolean isTipEnabled(AdInfo adInfo) {
        int downloadType = DownloadSettingUtils.getDownloadMode(adInfo).getInt(decrypt_string.decrypt(new int[]{60656, 147, 145, 158, 147, 149, 156, 175, 128, 145, 133, 131, 149, 175, 159, 128, 132, 153, 157, 153, 131, 149, 175, 148, 159, 135, 158, 156, 159, 145, 148, 175, 128, 149, 130, 147, 149, 158, 132, 175, 130, 149, 132, 145, 153, 158, 175, 131, 135, 153, 132, 147, 152}), 0);

        return downloadType == 1 && adInfo.isEnableNewActivity();
    }

    /**
     * Builds a JSON extra with the show type, action, progress and both byte values, then sends it
     * under a fixed event name along with the ad info. A JSONException only prints its stack
     * trace, so the event is still sent with whatever fields were already added. handle passes the
     * megabyte count as both downloadBytes and nowBytes.
     */
    private void sendTipEvent(int nowProgress, int downloadBytes, int nowBytes, AdDownloadInfo adDownloadInfo, String show_type, String action) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{57247, 239, 254, 234, 236, 250, 192, 240, 239, 235, 246, 242, 246, 236, 250, 192, 235, 230, 239, 250}), show_type);
            extra.putOpt(decrypt_string.decrypt(new int[]{23480, 200, 217, 205, 203, 221, 231, 215, 200, 204, 209, 213, 209, 203, 221, 231, 217, 219, 204, 209, 215, 214}), action);
            extra.putOpt(decrypt_string.decrypt(new int[]{35956, 16, 27, 3, 26, 24, 27, 21, 16, 43, 4, 17, 6, 23, 17, 26, 0}), nowProgress);
            extra.putOpt(decrypt_string.decrypt(new int[]{38839, 211, 216, 192, 217, 219, 216, 214, 211, 232, 212, 194, 197, 197, 210, 217, 195, 232, 213, 206, 195, 210, 196}), downloadBytes);
            extra.putOpt(decrypt_string.decrypt(new int[]{25331, 151, 156, 132, 157, 159, 156, 146, 151, 172, 135, 156, 135, 146, 159, 172, 145, 138, 135, 150, 128}), nowBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{61335, 231, 246, 226, 228, 242, 200, 244, 246, 249, 244, 242, 251, 200, 248, 231, 227, 254, 250, 254, 228, 242}), extra, adDownloadInfo);
    }
}
