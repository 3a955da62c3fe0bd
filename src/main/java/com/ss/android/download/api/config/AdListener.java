package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * The host's hook told when an ad's app was opened.
 */
public interface AdListener {
    void onAppOpened(Context context, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, String packageName, String tag);
}
