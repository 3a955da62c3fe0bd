package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.pending.PendingListener;

/**
 * A tip of the ad download flow (DownloadHandlerDispatcher): true when it took the click over.
 */
public interface TipPolicy {
    boolean handle(AdDownloadInfo adDownloadInfo, int point, ShowCallback showCallback, PendingListener pendingListener);
}
