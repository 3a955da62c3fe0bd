/*
 * Offers to hold a download until Wi-Fi is available: it shows a reserve dialog and records the
 * user's choice through static listeners. reserveWifiDownload first reports whether the reserve
 * option is on, then returns false at the first failed gate. Otherwise it installs a
 * ReserveListener, may wrap a PendingListener, starts the dialog and returns true. The listener
 * callbacks clear themselves, switch the download's pause-reserve-on-Wi-Fi state and report the
 * result. isAdFlow chooses which setting decides the option, which events are sent and which
 * dialog variant opens.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.handler.ShowCallback;
import com.ss.android.downloadlib.addownload.pending.PendingListener;
import com.ss.android.downloadlib.addownload.pending.ReserveListener;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.RetryScheduler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import org.json.JSONObject;

public class WifiReserveHelper {

    /**
     * Each successful call to reserveWifiDownload replaces this listener, and both of its
     * callbacks reset it to null.
     */
    private static ReserveListener reserveListener;
    private static PendingListener adListener;

    public static ReserveListener getReserveListener() {
        return reserveListener;
    }

    public static void setReserveListener(ReserveListener reserveListener) {
        WifiReserveHelper.reserveListener = reserveListener;
    }

    public static PendingListener getAdListener() {
        return adListener;
    }

    public static void setAdListener(PendingListener dialogListener) {
        WifiReserveHelper.adListener = dialogListener;
    }

    /**
     * Returns true only when a dialog was started; false means nothing was shown and no listener
     * was set. The option event below is sent whenever both arguments are non-null, even if a
     * later gate then returns false.
     */
    public static boolean reserveWifiDownload(AdDownloadInfo fileModel, DownloadInfo downloadInfo, int currentStatus, ShowCallback showListener, boolean isAdFlow, PendingListener adListener) {
        if (fileModel == null) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{16537, 237, 235, 224, 203, 252, 239, 252, 235, 234, 252, 206, 240, 255, 240, 185, 247, 248, 237, 240, 239, 252, 212, 246, 253, 252, 245, 185, 247, 236, 245, 245}));
            return false;
        } else if (downloadInfo == null) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{26098, 134, 128, 139, 160, 151, 132, 151, 128, 129, 151, 165, 155, 148, 155, 210, 155, 156, 148, 157, 210, 156, 135, 158, 158}));
            return false;
        } else {
            final int downloadId = downloadInfo.getId();
            boolean isReserve;
            if (isAdFlow) {
                isReserve = DownloadSettingUtils.isAutoInstallEnabled((AdInfo) fileModel);
            } else {
                isReserve = DownloadSettingUtils.isSettingFlagOn((AdInfo) fileModel);
            }

            JSONObject json = new JSONObject();
            try {
                // Records the option as 1 or 0. If adding it fails, the error is printed and the
                // event is still sent without the key.
                json.putOpt(decrypt_string.decrypt(new int[]{64420, 215, 211, 205, 208, 199, 204, 251, 215, 208, 197, 208, 209, 215}), isReserve ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isAdFlow) {
                AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{42168, 219, 217, 214, 219, 221, 212, 231, 200, 217, 205, 203, 221, 231, 202, 221, 203, 221, 202, 206, 221, 231, 207, 209, 222, 209, 231, 203, 207, 209, 204, 219, 208, 231, 203, 204, 217, 204, 205, 203}), json, fileModel);
            } else {
                AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{59881, 153, 136, 156, 154, 140, 182, 155, 140, 154, 140, 155, 159, 140, 182, 158, 128, 143, 128, 182, 154, 158, 128, 157, 138, 129, 182, 154, 157, 136, 157, 156, 154}), json, fileModel);
            }
            if (!isReserve) {
                return false;
            }

            // Only statuses accepted by isReservableStatus can be reserved.
            if (!isReservableStatus(currentStatus)) {
                return false;
            }

            // The device is already on Wi-Fi, so there is nothing to wait for.
            if (DownloadUtils.isWifi(DownloadGlobals.getContext())) {
                return false;
            }

            // In the non-ad flow, a download already paused for Wi-Fi is not offered the dialog
            // again; the ad flow skips this check.
            if (!isAdFlow && downloadInfo.isPauseReserveOnWifi()) {
                return false;
            }

            setReserveListener(new ReserveListener() {
                @Override
                public void onReserved() {
                    setReserveListener(null);
                    // The record is fetched again by id when the user answers, so the callback
                    // acts on current state rather than the object passed in. If the record is
                    // gone, only the state change and events are skipped, and showListener still
                    // runs.
                    DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                    if (downloadInfo != null) {
                        downloadInfo.startPauseReserveOnWifi();
                        // After the reserve mark is set, the record is handed to RetryScheduler.
                        RetryScheduler.getInstance().handleDownloadInfo(downloadInfo);
                        if (isAdFlow) {
                            AdEventReporter.getInstance().sendBasicEvent(decrypt_string.decrypt(new int[]{65371, 56, 58, 53, 56, 62, 55, 4, 43, 58, 46, 40, 62, 4, 41, 62, 40, 62, 41, 45, 62, 4, 44, 50, 61, 50, 4, 56, 52, 53, 61, 50, 41, 54}), fileModel);
                        } else {
                            AdEventReporter.getInstance().sendTaggedEvent(decrypt_string.decrypt(new int[]{59823, 223, 206, 218, 220, 202, 240, 221, 202, 220, 202, 221, 217, 202, 240, 216, 198, 201, 198, 240, 204, 192, 193, 201, 198, 221, 194}), fileModel);
                        }
                    }
                    showListener.onShow(fileModel);
                }

                @Override
                public void onCancelled() {
                    setReserveListener(null);
                    DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                    if (downloadInfo != null) {
                        downloadInfo.stopPauseReserveOnWifi();
                    }
                    if (isAdFlow) {
                        AdEventReporter.getInstance().sendBasicEvent(decrypt_string.decrypt(new int[]{53717, 182, 180, 187, 182, 176, 185, 138, 165, 180, 160, 166, 176, 138, 167, 176, 166, 176, 167, 163, 176, 138, 162, 188, 179, 188, 138, 182, 180, 187, 182, 176, 185}), fileModel);
                    } else {
                        AdEventReporter.getInstance().sendTaggedEvent(decrypt_string.decrypt(new int[]{4651, 91, 74, 94, 88, 78, 116, 89, 78, 88, 78, 89, 93, 78, 116, 92, 66, 77, 66, 116, 72, 74, 69, 72, 78, 71}), fileModel);
                    }
                    // showListener is told in both outcomes, reserve or cancel.
                    showListener.onShow(fileModel);
                }
            });

            // The wrapper is set only in the ad flow and only when a listener is supplied;
            // otherwise the static adListener keeps its earlier value.
            if (isAdFlow && adListener != null) {
                setAdListener(new PendingListener() {
                    @Override
                    public void delete() {
                        AdEventReporter.getInstance().sendBasicEvent(decrypt_string.decrypt(new int[]{41358, 237, 239, 224, 237, 235, 226, 209, 254, 239, 251, 253, 235, 209, 252, 235, 253, 235, 252, 248, 235, 209, 249, 231, 232, 231, 209, 234, 235, 226, 235, 250, 235}), fileModel);
                        // Sends the delete event first, then forwards the call to the listener
                        // passed into reserveWifiDownload.
                        adListener.delete();
                    }
                });
            }
            if (isAdFlow) {
                TTDelegateActivity.startWifiReserveDialogWithCancel(fileModel, decrypt_string.decrypt(new int[]{27999, 81791, 129851}));
            } else {
                TTDelegateActivity.startWifiReserveDialog(fileModel);
            }
            return true;
        }
    }

    /**
     * Accepts statuses 1 to 5, 7 and 8; anything else, such as 0, 6 or a negative value, is
     * refused.
     */
    public static boolean isReservableStatus(int status) {
        return status == 1
                || status == 2
                || status == 3
                || status == 4
                || status == 5
                || status == 7
                || status == 8;
    }

}
