package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadModel2;

/**
 * The host's analytics sink.
 */
public interface EventConfig {
    void sendWithLog(DownloadModel2 event);

    void sendWithoutLog(DownloadModel2 event);
}
