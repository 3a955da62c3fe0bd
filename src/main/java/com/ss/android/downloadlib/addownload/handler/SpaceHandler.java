/*
 * A TipPolicy that opens a space tip dialog for eligible ads whose download size is within a
 * configured limit. The dialog message shows the bytes still to download. The outcome is shared
 * through two static fields read elsewhere via the getters. pendingDownload receives the dialog's
 * confirm or cancel, and pendingListener wraps the caller's delete listener. Each of these
 * callbacks clears pendingDownload and sends one analytics event; cancel also falls back to the
 * default display. Returning true tells the dispatcher to stop its chain while the user decides.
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
import com.ss.android.downloadlib.addownload.pending.PendingListener;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SpaceHandler implements TipPolicy {

    /**
     * Static, so only one wrapped listener is held at a time; each handle call that receives a
     * listener replaces it.
     */
    private static PendingListener pendingListener;
    /**
     * Set on every call that opens the dialog and cleared by onConfirm, onCancel or the wrapped
     * delete; a later call overwrites an unanswered one.
     */
    private static PendingCallback pendingDownload;

    public static PendingCallback getPendingDownload() {
        return pendingDownload;
    }

    public static PendingListener getPendingListener() {
        return pendingListener;
    }

    public static void setPendingListener(PendingListener pendingListener) {
        SpaceHandler.pendingListener = pendingListener;
    }

    @Override
    public boolean handle(final AdDownloadInfo adDownloadInfo, int point, final ShowCallback showCallback, PendingListener pendingListener) {
        if (adDownloadInfo == null) {
            return false;
        }
        // Eligibility needs both the download-mode setting to equal 1 and the ad's tip flag to be
        // enabled.
        if (!isEligible(adDownloadInfo)) {
            return false;
        }

        DownloadInfo downloadInfo = !TextUtils.isEmpty(adDownloadInfo.getTaskKey()) ? AdDownloadManager.getInstance(DownloadGlobals.getContext()).getDownloadInfoByUrl(adDownloadInfo.getTaskKey(), null, true) : AdDownloadManager.getInstance(DownloadGlobals.getContext()).getDownloadInfoById(adDownloadInfo.getDownloadUrl());
        if (downloadInfo == null) {
            return false;
        }
        // progress is the byte count scaled by ProgressScaler for this download id, not the raw
        // current bytes.
        long progress = ProgressScaler.scaleBytes(downloadInfo.getId(), downloadInfo.getCurBytes(), downloadInfo.getTotalBytes());
        long totalBytes = downloadInfo.getTotalBytes();
        // With the default limit of 100 the cap is 104,857,600 bytes, so a 157,286,400-byte (150
        // MB) download is declined. A negative progress or an unknown total (zero or less) is
        // declined too.
        if (progress < 0 || totalBytes <= 0 || totalBytes > getSizeLimitBytes(adDownloadInfo.getInterceptFlag())) {
            return false;
        }
        // Integer division truncates: a progress of 5,500,000 bytes gives 5,500,000 / 1024 = 5371,
        // then 5371 / 1024 = 5 MB.
        int progressMB = (int) (progress / 1024 / 1024);
        int sizeMB = (int) (totalBytes / 1024 / 1024);
        // 暂存回调
        pendingDownload = new PendingCallback() {
            @Override
            public void onConfirm() {
                pendingDownload = null;
                sendEvent(progressMB, sizeMB, adDownloadInfo,
                        decrypt_string.decrypt(new int[]{23039, 158, 143, 148, 160, 140, 150, 133, 154, 160, 156, 158, 145, 156, 154, 147}),
                        decrypt_string.decrypt(new int[]{19644, 223, 211, 210, 218, 213, 206, 209}));
            }

            @Override
            public void onCancel() {
                pendingDownload = null;
                sendEvent(progressMB, sizeMB, adDownloadInfo,
                        decrypt_string.decrypt(new int[]{20183, 182, 167, 188, 136, 164, 190, 173, 178, 136, 180, 182, 185, 180, 178, 187}),
                        decrypt_string.decrypt(new int[]{46969, 26, 24, 23, 26, 28, 21}));
                showCallback.onShow(adDownloadInfo);
            }
        };
        // The remaining size is total minus scaled progress, formatted by PackageUtils. For
        // example, a total of 80 MB with 30 MB done shows 50 MB.
        String message = String.format(decrypt_string.decrypt(new int[]{22881, 119428, 71530, 120348, 71578, 68544, 71588, 118369, 68, 18, 108141, 68114, 66919, 71530, 120348, 66285, 80753, 108141, 81742, 68935, 75654, 75660, 71530, 120348, 108158}), PackageUtils.formatFileSize(totalBytes - progress));
        // Only a non-null caller listener replaces the static one; otherwise the listener from an
        // earlier call stays in place.
        if (pendingListener != null) {
            final PendingListener finalPendingListener = pendingListener;
            setPendingListener(new PendingListener() {
                @Override
                public void delete() {
                    pendingDownload = null;
                    sendEvent(progressMB, sizeMB, adDownloadInfo, decrypt_string.decrypt(new int[]{48218, 59, 42, 49, 5, 41, 51, 32, 63, 5, 57, 59, 52, 57, 63, 54}), decrypt_string.decrypt(new int[]{18868, 208, 209, 216, 209, 192, 209}));
                    // The caller's own delete runs after the event is sent, so the wrapper adds
                    // behaviour without replacing it.
                    finalPendingListener.delete();
                }
            });
        }
        // Returns true as soon as the dialog is started; the user's choice arrives later through
        // pendingDownload or the wrapped listener.
        TTDelegateActivity.startSpaceTipDialog(adDownloadInfo, message, decrypt_string.decrypt(new int[]{48302, 115273, 115267}), decrypt_string.decrypt(new int[]{14339, 89729, 92255}), decrypt_string.decrypt(new int[]{44202, 130698, 80590}));
        return true;
    }

    /**
     * The setting is in MB and is multiplied in int arithmetic, so the result fits only for
     * settings below 2048; the default is 100.
     */
    private int getSizeLimitBytes(int interceptFlag) {
        return SettingsManager.forDownloadId(interceptFlag)
                .getInt(decrypt_string.decrypt(new int[]{4070, 133, 135, 136, 133, 131, 138, 185, 150, 135, 147, 149, 131, 185, 137, 150, 146, 143, 139, 143, 149, 131, 185, 135, 150, 141, 185, 149, 143, 156, 131}), 100)
                * 1024 * 1024;
    }


    private boolean isEligible(AdInfo adInfo) {
        return DownloadSettingUtils.getDownloadMode(adInfo).getInt(decrypt_string.decrypt(new int[]{10764, 111, 109, 98, 111, 105, 96, 83, 124, 109, 121, 127, 105, 83, 99, 124, 120, 101, 97, 101, 127, 105, 83, 109, 124, 103, 83, 126, 105, 120, 109, 101, 98, 83, 127, 123, 101, 120, 111, 100}), 0) == 1 && adInfo.isTipEnabled();
    }

    /**
     * Builds the event extras from the label, type and both MB figures. putOpt skips null values.
     * A JSONException is printed, and the event is still sent with whatever fields were already
     * added.
     */
    private void sendEvent(int progressMB, int sizeMB, AdDownloadInfo adDownloadInfo, String label, String type) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{41795, 51, 34, 54, 48, 38, 28, 44, 51, 55, 42, 46, 42, 48, 38, 28, 55, 58, 51, 38}), label);
            extra.putOpt(decrypt_string.decrypt(new int[]{29374, 206, 223, 203, 205, 219, 225, 209, 206, 202, 215, 211, 215, 205, 219, 225, 223, 221, 202, 215, 209, 208}), type);
            extra.putOpt(decrypt_string.decrypt(new int[]{5401, 125, 118, 110, 119, 117, 118, 120, 125, 70, 122, 108, 107, 107, 124, 119, 109, 70, 123, 96, 109, 124, 106}), progressMB);
            extra.putOpt(decrypt_string.decrypt(new int[]{45860, 64, 75, 83, 74, 72, 75, 69, 64, 123, 80, 75, 80, 69, 72, 123, 70, 93, 80, 65, 87}), sizeMB);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{46403, 51, 34, 54, 48, 38, 28, 32, 34, 45, 32, 38, 47, 28, 44, 51, 55, 42, 46, 42, 48, 38}), extra, adDownloadInfo);
    }

}
