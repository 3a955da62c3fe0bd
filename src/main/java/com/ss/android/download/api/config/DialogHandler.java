package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * The host's hook for a dialog of the given type.
 */
public interface DialogHandler {
    void showDialog(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config, String data, int type);
}
