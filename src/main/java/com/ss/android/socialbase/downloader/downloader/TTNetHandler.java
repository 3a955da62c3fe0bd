package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.HttpHeadService;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

/**
 * The host's own network stack, when it has one: its GET and HEAD services. {@link Default} has
 * none, so the engine keeps OkHttp.
 */
public interface TTNetHandler {
    boolean isTTNetEnabled();

    IDownloadHttpService getPrimaryService();

    HttpHeadService getFallbackService();

    /** No host network stack. */
    class Default implements TTNetHandler {
        @Override
        public boolean isTTNetEnabled() {
            return false;
        }

        @Override
        public IDownloadHttpService getPrimaryService() {
            return null;
        }

        @Override
        public HttpHeadService getFallbackService() {
            return null;
        }
    }
}
