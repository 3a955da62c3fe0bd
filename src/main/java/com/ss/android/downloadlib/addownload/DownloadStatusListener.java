/*
 * Turns each status change of a download into a JSON event that carries the new status and
 * sub-status. The event is sent with the ad info that the registry finds for that download.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatusListener implements ReserveWifiStatusListener {

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo, int status, int subStatus) {
        AdDownloadInfo info = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        JSONObject object = new JSONObject();
        try {
            // A JSONException here is only printed, and the event below is still sent with
            // whichever fields were added.
            object.putOpt(decrypt_string.decrypt(new int[]{19943, 149, 130, 148, 130, 149, 145, 130, 184, 144, 142, 129, 142, 184, 148, 136, 146, 149, 132, 130}), subStatus);
            object.putOpt(decrypt_string.decrypt(new int[]{52556, 62, 41, 63, 41, 62, 58, 41, 19, 59, 37, 42, 37, 19, 63, 56, 45, 56, 57, 63}), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{60200, 88, 73, 93, 91, 77, 119, 90, 77, 91, 77, 90, 94, 77, 119, 95, 65, 78, 65}), object, info);
    }
}
