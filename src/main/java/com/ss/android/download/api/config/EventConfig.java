/*
 * Both methods take one DownloadEventModel; nothing shown sets them apart beyond their names.
 */
package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadEventModel;

/**
 * The host's analytics sink.
 */
public interface EventConfig {
    void sendWithLog(DownloadEventModel event);

    void sendWithoutLog(DownloadEventModel event);
}
