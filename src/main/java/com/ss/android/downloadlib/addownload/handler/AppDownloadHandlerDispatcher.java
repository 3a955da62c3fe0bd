/*
 * Decides which tip, if any, to show for an ad download before falling back to the default
 * display. A singleton holds a fixed, ordered chain of four TypeFiveRewardHandler objects.
 * dispatch looks up the DownloadInfo for the ad and requires its MIME type to equal one fixed
 * string. It then offers the request to the handlers in order and stops at the first that returns
 * true. Whenever no handler claims the request, including every early exit, showCallback.onShow is
 * called with the ad.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class AppDownloadHandlerDispatcher {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed dispatcher.
     */
    private static volatile AppDownloadHandlerDispatcher instance;
    private List<TypeFiveRewardHandler> handlers;

    public static AppDownloadHandlerDispatcher getInstance() {
        if (instance == null) {
            synchronized (AppDownloadHandlerDispatcher.class) {
                if (instance == null) {
                    instance = new AppDownloadHandlerDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Order is priority: the loop in dispatch stops at the first handler returning true, so
     * TimeLimitedTipHandler is tried before the other three.
     */
    private AppDownloadHandlerDispatcher() {
        handlers = new ArrayList<>();
        handlers.add(new TimeLimitedTipHandler());
        handlers.add(new ReserveTipHandler());
        handlers.add(new PercentTipHandler());
        handlers.add(new ProgressTipHandler());
    }

    public void dispatch(AdDownloadInfo adDownloadInfo, int point, ShowCallback showCallback) {
        // showCallback is used even when adDownloadInfo is null, so callers must pass a non-null
        // callback; onShow then receives null.
        if (handlers == null || handlers.size() == 0 || adDownloadInfo == null) {
            showCallback.onShow(adDownloadInfo);
            return;
        }
        // A non-empty task key selects getDownloadInfoByUrl; otherwise the download URL is passed
        // to getDownloadInfoById.
        DownloadInfo downloadInfo = !TextUtils.isEmpty(adDownloadInfo.getTaskKey()) ? AdDownloadManager.getInstance(null).getDownloadInfoByUrl(adDownloadInfo.getTaskKey(), null, true) : AdDownloadManager.getInstance(null).getDownloadInfoById(adDownloadInfo.getDownloadUrl());
        if (downloadInfo == null || !decrypt_string.decrypt(new int[]{5664, 65, 80, 80, 76, 73, 67, 65, 84, 73, 79, 78, 15, 86, 78, 68,
                14, 65, 78, 68, 82, 79, 73, 68, 14, 80, 65, 67, 75, 65, 71, 69, 13, 65, 82, 67, 72, 73, 86, 69}).equals(downloadInfo.getMimeType())) {
            showCallback.onShow(adDownloadInfo);
            return;
        }
        // Unless this setting is 1, only ReserveTipHandler is consulted
        boolean allHandlersEnabled = SettingsManager.forDownloadId(adDownloadInfo.getInterceptFlag()).getInt(decrypt_string.decrypt(new int[]{8461, 125, 108, 120, 126, 104, 82, 98, 125, 121, 100, 96, 100, 126, 104, 82, 126, 122, 100, 121, 110, 101}), 0) == 1;
        for (TypeFiveRewardHandler handler : handlers) {
            if (!allHandlersEnabled && !(handler instanceof ReserveTipHandler)) {
                continue;
            }
            // A true result means the handler took over the display, so the fallback onShow below
            // is skipped.
            boolean handled = handler.handle(adDownloadInfo, point, showCallback);
            if (handled) {
                return;
            }
        }
        showCallback.onShow(adDownloadInfo);
    }
}
