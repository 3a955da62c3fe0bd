package com.ss.android.socialbase.appdownloader.handler;

/**
 * Host handler kept on a download request; the request only carries it.
 */
public interface DownloadHandler {
}
