/*
 * Runs the tip chain used by the download flow, and also passes a PendingListener through to each
 * policy. dispatch finds the DownloadInfo through the ad manager and, if that fails, through
 * Downloader using the intercept flag. The MIME type must equal one fixed string, or the default
 * display is shown. A fresh TimeLimitedTipHandler gets the first chance, then the three TipPolicy
 * handlers in order; the first one returning true ends the call. If none claims the request,
 * showCallback.onShow is called.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.pending.PendingListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadHandlerDispatcher {

    private static volatile DownloadHandlerDispatcher instance;
    private List<TipPolicy> handlers;

    public static DownloadHandlerDispatcher getInstance() {
        if (instance == null) {
            synchronized (AppDownloadHandlerDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadHandlerDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: ApkTipHandler is asked before SpaceHandler, and SpaceHandler before
     * DownloadTipHandler.
     */
    private DownloadHandlerDispatcher() {
        handlers = new ArrayList<>();
        handlers.add(new ApkTipHandler());
        handlers.add(new SpaceHandler());
        handlers.add(new DownloadTipHandler());
    }

    public void dispatch(AdDownloadInfo adDownloadInfo, int point, ShowCallback showCallback, PendingListener pendingListener) {
        if (handlers == null || handlers.size() == 0 || adDownloadInfo == null) {
            showCallback.onShow(adDownloadInfo);
            return;
        }
        DownloadInfo downloadInfo = !TextUtils.isEmpty(adDownloadInfo.getTaskKey()) ? AdDownloadManager.getInstance(DownloadGlobals.getContext()).getDownloadInfoByUrl(adDownloadInfo.getTaskKey(), null, true) : AdDownloadManager.getInstance(DownloadGlobals.getContext()).getDownloadInfoById(adDownloadInfo.getDownloadUrl());
        // Second lookup, with the intercept flag used as the download id, for when the ad manager
        // has no record.
        if (downloadInfo == null) {
            downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getInterceptFlag());
        }
        if (downloadInfo == null || !decrypt_string.decrypt(new int[]{56267, 170, 187, 187, 167, 162, 168, 170, 191, 162, 164, 165, 228, 189,
                165, 175, 229, 170, 165, 175, 185, 164, 162, 175, 229, 187, 170, 168, 160, 170, 172, 174, 230, 170,
                185, 168, 163, 162, 189, 174}).equals(downloadInfo.getMimeType())) {
            showCallback.onShow(adDownloadInfo);
            return;
        }
        // A new TimeLimitedTipHandler is created on every call. If it handles the request, none of
        // the three policies run.
        if (new TimeLimitedTipHandler().handle(adDownloadInfo, point, showCallback)) {
            return;
        }
        for (TipPolicy handler : handlers) {
            // pendingListener is passed on unchanged; SpaceHandler may wrap it and store the
            // wrapper in its static field.
            boolean handled = handler.handle(adDownloadInfo, point, showCallback, pendingListener);
            if (handled) {
                return;
            }
        }
        showCallback.onShow(adDownloadInfo);
    }
}
