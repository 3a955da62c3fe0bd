/*
 * Sends an AdEventReporter event for an ad download when its progress value jumps by more than a
 * configured amount between two readings. Two settings, scoped to that download, control this: an
 * enable flag (default 0, meaning off) and a threshold (default 500). The event carries the
 * increase, the current value and a field fixed at 1, and is sent along with the ad record.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressReporter {

    private static volatile ProgressReporter instance;

    private ProgressReporter() {
    }

    /**
     * Created lazily with double-checked locking, and volatile makes the unlocked first check
     * safe.
     */
    public static ProgressReporter getInstance() {
        if (instance == null) {
            synchronized (InstalledAppMatcher.class) {
                if (instance == null) {
                    instance = new ProgressReporter();
                }
            }
        }
        return instance;
    }

    public void reportResumeProgress(int previous, int current, AdDownloadInfo adInfo) {

        if (adInfo == null) {
            return;
        }

        // The settings are looked up by the record's intercept flag, which serves here as the
        // download id.
        SettingsManager settingsManager = SettingsManager.forDownloadId(adInfo.getInterceptFlag());
        boolean isReportProgress = settingsManager.getInt(decrypt_string.decrypt(new int[]{21359, 29, 10, 31, 0, 29, 27, 48, 14, 31, 6, 48, 7, 6, 5, 14, 12, 4})
                , 0) != 0;

        if (!isReportProgress) {
            return;
        }

        // For example, previous 100 and current 700 with the default threshold of 500 give an
        // increase of 600, so an event is sent. A previous value of 0 never reports, so the first
        // reading cannot trigger an event.
        int currentIncrease = current - previous;
        if (previous > 0 && currentIncrease > settingsManager.getInt(decrypt_string.decrypt(new int[]{31444, 183, 188, 177, 183, 191, 139, 181, 164, 189, 139, 188, 189, 190, 181, 183, 191, 139, 162, 177, 166, 167, 189, 187, 186, 139, 183, 187, 176, 177, 139, 176, 189, 178, 178}), 500)) {
            JSONObject params = new JSONObject();
            try {
                params.put(decrypt_string.decrypt(new int[]{38545, 231, 244, 227, 226, 248, 254, 255, 206, 242, 254, 245, 244, 206, 245, 248, 247, 247}), currentIncrease);
                params.put(decrypt_string.decrypt(new int[]{34394, 51, 52, 41, 46, 59, 54, 54, 63, 62, 5, 44, 63, 40, 41, 51, 53, 52, 5, 57, 53, 62, 63}), current);
                params.put(decrypt_string.decrypt(new int[]{22332, 84, 85, 86, 93, 95, 87, 99, 72, 69, 76, 89}), 1);
            } catch (JSONException ex) {
                // If a put fails, the trace is printed and the event is still sent with the fields
                // set so far.
                ex.printStackTrace();
            }
            AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{31655, 198, 215, 206, 248, 207, 206, 205, 198, 196, 204}), params, adInfo);
        }

    }
}
