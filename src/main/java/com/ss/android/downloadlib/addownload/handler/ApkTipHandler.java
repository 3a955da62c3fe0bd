/*
 * Serves the ad download flow's tip by looking up the download's info through the ad's intercept
 * flag and passing it, with the point and callbacks, to WifiReserveHelper.reserveWifiDownload. The
 * result is returned unchanged.
 */
package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.WifiReserveHelper;
import com.ss.android.downloadlib.addownload.pending.PendingListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * The Wi-Fi reservation tip of the ad download flow: WifiReserveHelper with the flow's delete listener.
 */
public class ApkTipHandler implements TipPolicy {
    @Override
    public boolean handle(AdDownloadInfo adDownloadInfo, int point, ShowCallback showCallback, PendingListener pendingListener) {
        // Differs from ReserveTipHandler only in passing true and the pending listener where that
        // handler passes false and null.
        return WifiReserveHelper.reserveWifiDownload(adDownloadInfo,
                Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getInterceptFlag()),
                point, showCallback, true, pendingListener);
    }
}
