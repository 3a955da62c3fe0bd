package com.ss.android.downloadlib.handler;

import com.ss.android.socialbase.appdownloader.handler.DownloadHandler;

/**
 * Marks an ad download request as one whose install the ad layer follows (the request only carries it).
 */
public class PendingInstallHandler implements DownloadHandler {
}
