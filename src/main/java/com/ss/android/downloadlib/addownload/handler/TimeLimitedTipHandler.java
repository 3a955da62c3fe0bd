/*
 * Reports a tip event when an ad download is handled within a configured time window after its
 * start offset, and returns whether it did. It shows no dialog and never calls the ShowCallback.
 * It only checks two per-flag settings and sends one JSON event.
 */
package com.ss.android.downloadlib.addownload.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有时间限制的提示
 */
public class TimeLimitedTipHandler implements TypeFiveRewardHandler {

    @Override
    public boolean handle(AdDownloadInfo adDownloadInfo, int downloadStatus, ShowCallback showCallback) {
        if (adDownloadInfo == null) {
            return false;
        }

        // Disabled unless the setting for the ad's intercept flag equals 1; the default of 0 keeps
        // it off.
        if (!isEnabled(adDownloadInfo.getInterceptFlag())) {
            return false;
        }

        long startOffset = adDownloadInfo.getStartOffset();
        // The window is in seconds, default 300. getTimeWindow returns a long, so the
        // multiplication by 1000 is done in long, giving 300,000 ms. Elapsed time exactly equal to
        // the window still passes because the comparison is strict.
        if (System.currentTimeMillis() - startOffset > getTimeWindow(adDownloadInfo.getInterceptFlag()) * 1000) {
            return false;
        }

        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{47855, 159, 142, 154, 156, 138, 176, 128, 159, 155, 134, 130, 134, 156, 138, 176, 155, 150, 159, 138}), decrypt_string.decrypt(new int[]{54070, 91, 95, 69, 66, 87, 93, 83, 105, 85, 90, 95, 85, 93}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent on every call that falls inside the window; nothing here limits it to once per
        // download.
        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{55720, 216, 201, 221, 219, 205, 247, 199, 216, 220, 193, 197, 193, 219, 205}), extra, adDownloadInfo);

        return true;
    }

    /**
     * Reads the window in seconds for the given id, defaulting to 5 * 60 = 300.
     */
    private long getTimeWindow(int id) {
        SettingsManager settingsManager = SettingsManager.forDownloadId(id);
        return settingsManager.getInt(decrypt_string.decrypt(new int[]{42648, 232, 249, 237, 235, 253, 199, 247, 232, 236, 241, 245, 241, 235, 253, 199, 245, 241, 235, 236, 249, 243, 253, 199, 251, 244, 241, 251, 243, 199, 241, 246, 236, 253, 234, 238, 249, 244}), 5 * 60);
    }

    private boolean isEnabled(int id) {
        SettingsManager settingsManager = SettingsManager.forDownloadId(id);
        return settingsManager.getInt(decrypt_string.decrypt(new int[]{26754, 242, 227, 247, 241, 231, 221, 237, 242, 246, 235, 239, 235, 241, 231, 221, 239, 235, 241, 246, 227, 233, 231, 221, 225, 238, 235, 225, 233, 221, 235, 236, 246, 231, 240, 244, 227, 238, 221, 241, 245, 235, 246, 225, 234}), 0) == 1;
    }

}
