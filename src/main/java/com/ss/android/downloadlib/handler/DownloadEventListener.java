/*
 * Forwards downloader monitor events and statuses to AdEventReporter, but only for downloads that
 * exist in the Downloader and have an ad record in DownloadRegistry. monitorEvent adds download
 * details and the ad id to one particular tag's payload before sending, while monitorStatus passes
 * its payload through unchanged.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadAdManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.monitor.MonitorListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class DownloadEventListener implements MonitorListener {

    @Override
    public void monitorEvent(int id, String tag, JSONObject clientExtraJson) {
        // The download is looked up with the global context, not a stored one.
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);
        if (downloadInfo == null) {
            return;
        }

        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (adDownloadInfo == null) {
            return;
        }

        // Only for the tag equal to the decoded constant is the payload replaced by
        // PackageUtils.cloneJson's result and then given download details and the ad id under a
        // decoded key. Any other tag is sent as received.
        if (decrypt_string.decrypt(new int[]{53731, 138, 141, 144, 151, 130, 143, 143, 188, 149, 138, 134, 148, 188, 145, 134, 144, 150, 143, 151}).equals(tag)) {
            clientExtraJson = PackageUtils.cloneJson(clientExtraJson);
            DownloadAdManager.putDownloadDetails(clientExtraJson, downloadInfo);

            Long adId = adDownloadInfo.getAdId();
            PackageUtils.putJsonSafely(clientExtraJson, decrypt_string.decrypt(new int[]{16094, 179, 177, 186, 187, 178, 129, 183, 186}), adId);
        }

        // The event is sent whether or not enrichment happened, using whichever payload object
        // clientExtraJson now refers to.
        AdEventReporter.getInstance().sendBasicJsonEvent(tag, clientExtraJson, adDownloadInfo);
    }

    @Override
    public void monitorStatus(int id, String tag, JSONObject jsonObject) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);
        if (downloadInfo == null) {
            return;
        }

        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (adDownloadInfo == null) {
            return;
        }

        // The status payload is passed through without changes.
        AdEventReporter.getInstance().sendJsonEvent(tag, jsonObject, adDownloadInfo);
    }
}
