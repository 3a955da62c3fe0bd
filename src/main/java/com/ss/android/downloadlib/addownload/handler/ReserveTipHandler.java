package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.WifiReserveHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * The Wi-Fi reservation tip of the app download flow: asks through WifiReserveHelper whether to
 * go on when Wi-Fi is back.
 */
public class ReserveTipHandler implements TypeFiveRewardHandler {
    @Override
    public boolean handle(AdDownloadInfo adDownloadInfo, int downloadStatus, ShowCallback showCallback) {
        return WifiReserveHelper.reserveWifiDownload(adDownloadInfo,
                Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getInterceptFlag()),
                downloadStatus, showCallback, false, null);
    }
}
