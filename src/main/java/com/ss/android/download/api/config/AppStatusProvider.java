package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * The host's hook told when an opened ad app came to the foreground.
 */
public interface AppStatusProvider {
    void onAppForeground(Context context, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, String packageName, int scene);
}
