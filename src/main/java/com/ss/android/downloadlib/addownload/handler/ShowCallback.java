package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;

/**
 * Told to go on with the click once no tip took it over (or the tip was answered).
 */
public interface ShowCallback {
    void onShow(AdDownloadInfo adDownloadInfo);
}
