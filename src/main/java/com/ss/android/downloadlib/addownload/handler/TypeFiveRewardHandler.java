package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;

/**
 * A tip of the app download flow (AppDownloadHandlerDispatcher): true when it took the click over.
 */
public interface TypeFiveRewardHandler {
    boolean handle(AdDownloadInfo adDownloadInfo, int downloadStatus, ShowCallback showCallback);
}
