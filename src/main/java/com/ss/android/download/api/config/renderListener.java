package com.ss.android.download.api.config;

import com.ss.android.download.api.DownloadApi;

/**
 * Hands out a DownloadApi per key (AdDownloadManager.getDownloadApi).
 */
public interface renderListener {
    boolean supports(String key);

    DownloadApi getApi(String key);
}
