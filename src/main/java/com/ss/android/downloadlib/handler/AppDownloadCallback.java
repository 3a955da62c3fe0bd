/*
 * Bridges app-downloader listener callbacks into the ad download layer. Each callback looks up the
 * download by id in the Downloader and, where the download has an ad record in DownloadRegistry,
 * hands it to DownloadAdManager, DownloadEventHandler, AdEventReporter or DownloadDataCleaner. The
 * application context captured in the constructor is shared by handleDownloadEvent and
 * handleInstallEvent to reach the Downloader, and both return without action when it is null. The
 * permission and enablement queries delegate to DownloadGlobals and DownloadDataCleaner.
 */
package com.ss.android.downloadlib.handler;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadAdManager;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.DownloadDataCleaner;
import com.ss.android.downloadlib.addownload.DownloadEventHandler;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONObject;

public class AppDownloadCallback implements AppDownloadListener {
    private Context appContext;

    public AppDownloadCallback(Context context) {
        // The application context is kept rather than the caller's, so the listener does not hold
        // on to a shorter-lived context passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onAppInstalled(Context context, String packageName) {
        DownloadAdManager.getInstance().handleAppInstalled(packageName);
    }

    @Override
    public void handleDownloadEvent(int downloadId, int downloadStatus, String packageName, int errorCode, long packageSize) {
        if (appContext == null) {
            return;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }
        // A stored status of 0 ends processing before the ad lookup, so no event is reported for
        // such a download.
        if (downloadInfo.getStatus() == 0) {
            return;
        }
        // Only downloads that have an ad record produce events; any other download stops here.
        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (adDownloadInfo == null) {
            return;
        }
        // downloadStatus picks the reaction. 1 starts tracking and may hand off the file, 3 sends
        // a labelled event with speed statistics, and 5, 6 and 7 each send a labelled event with
        // its own second label. Any other value does nothing. All four labelled events share the
        // same first decoded argument.
        switch (downloadStatus) {
            case 1:
                DownloadAdManager.handleDownloadStart(downloadInfo, adDownloadInfo);
                String mimeType = downloadInfo.getMimeType();
                // The finished-download handler runs only when the download's MIME type equals the
                // decoded constant. Ids and log data come from the ad record, while the title and
                // target path come from the download itself.
                if (decrypt_string.decrypt(new int[]{48269, 236, 253, 253, 225, 228, 238, 236, 249, 228, 226, 227, 162, 251, 227, 233, 163, 236, 227, 233, 255, 226, 228, 233, 163, 253, 236, 238, 230, 236, 234, 232, 160, 236, 255, 238, 229, 228, 251, 232}).equals(mimeType)) {
                    DownloadEventHandler.getInstance().handleDownloadFinished(downloadInfo, adDownloadInfo.getAdId(), adDownloadInfo.getExtraValue(), adDownloadInfo.getPackageName(), downloadInfo.getTitle(), adDownloadInfo.getLogExtra(), downloadInfo.getTargetFilePath());
                }
                break;
            case 3:
                // putSpeedStats fills a fresh JSONObject from the download, and the object it
                // returns is sent as the event's extra JSON.
                JSONObject extJson = DownloadAdManager.putSpeedStats(new JSONObject(), downloadInfo);
                AdEventReporter.getInstance().sendLabelJsonEvent(decrypt_string.decrypt(new int[]{39072, 196, 207, 215, 206, 204, 207, 193, 196, 255, 206, 207, 212, 201, 198, 201, 195, 193, 212, 201, 207, 206}), decrypt_string.decrypt(new int[]{60326, 194, 201, 209, 200, 202, 201, 199, 194, 249, 200, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 249, 207, 200, 213, 210, 199, 202, 202}), extJson, adDownloadInfo);
                break;
            case 5:
                AdEventReporter.getInstance().sendLabelEvent(decrypt_string.decrypt(new int[]{39072, 196, 207, 215, 206, 204, 207, 193, 196, 255, 206, 207, 212, 201, 198, 201, 195, 193, 212, 201, 207, 206}), decrypt_string.decrypt(new int[]{62228, 112, 123, 99, 122, 120, 123, 117, 112, 75, 122, 123, 96, 125, 114, 125, 119, 117, 96, 125, 123, 122, 75, 100, 117, 97, 103, 113}), adDownloadInfo);
                break;
            case 6:
                AdEventReporter.getInstance().sendLabelEvent(decrypt_string.decrypt(new int[]{39072, 196, 207, 215, 206, 204, 207, 193, 196, 255, 206, 207, 212, 201, 198, 201, 195, 193, 212, 201, 207, 206}), decrypt_string.decrypt(new int[]{59868, 184, 179, 171, 178, 176, 179, 189, 184, 131, 178, 179, 168, 181, 186, 181, 191, 189, 168, 181, 179, 178, 131, 191, 179, 178, 168, 181, 178, 169, 185}), adDownloadInfo);
                break;
            case 7:
                AdEventReporter.getInstance().sendLabelEvent(decrypt_string.decrypt(new int[]{39072, 196, 207, 215, 206, 204, 207, 193, 196, 255, 206, 207, 212, 201, 198, 201, 195, 193, 212, 201, 207, 206}), decrypt_string.decrypt(new int[]{20134, 194, 201, 209, 200, 202, 201, 199, 194, 249, 200, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 249, 197, 202, 207, 197, 205}), adDownloadInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isAllowed(int descriptor, boolean status) {
        // With no app download config set this returns false. Otherwise the config decides from
        // status alone, and descriptor is not consulted.
        return DownloadGlobals.getAppDownloadConfig() == null ? false : DownloadGlobals.getAppDownloadConfig().isAllowed(status);
    }

    @Override
    public void handleDownloadError(DownloadInfo downloadInfo) {

        if (downloadInfo == null) {
            return;
        }

        // Completion is dispatched to DownloadTaskManager before any failure event is reported.
        DownloadTaskManager.getInstance().dispatchDownloadComplete(downloadInfo);

        // The per-download setting under the decoded key defaults to 1. A value of 1 reports
        // through sendDownloadFailEvent and any other value through sendDownloadErrorEvent, both
        // with code 1012 and the same decoded message.
        int eventType = SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{9337, 11, 28, 9, 22, 11, 13, 38, 29, 22, 14, 23, 21, 22, 24, 29, 38, 26, 24, 23, 26, 28, 21}), 1);
        String errorMessage = decrypt_string.decrypt(new int[]{19989});
        if (eventType == 1) {
            AdEventReporter.getInstance().sendDownloadFailEvent(downloadInfo, new BaseException(1012, errorMessage));
        } else {
            AdEventReporter.getInstance().sendDownloadErrorEvent(downloadInfo, new BaseException(1012, errorMessage));
        }
    }

    @Override
    public void handleInstallEvent(int id, int state, String url, String msg, String keyword) {
        if (appContext == null) {
            return;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(id);
        // Only a download whose status is -3 is touched. Its package name is overwritten with msg
        // before cleanup, so the cleaner works with the name from the install event; state, url
        // and keyword are not used.
        if (downloadInfo != null && downloadInfo.getStatus() == -3) {
            downloadInfo.setPackageName(msg);
            DownloadDataCleaner.getInstance().cleanDownloadData(appContext, downloadInfo);
        }
    }

    @Override
    public boolean isEnabled() {
        return DownloadDataCleaner.getInstance().isDownloadEnabled();
    }
}
