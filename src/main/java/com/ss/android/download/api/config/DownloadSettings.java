package com.ss.android.download.api.config;

import android.content.Context;

/**
 * The host's download settings and URL opener.
 */
public interface DownloadSettings {
    int optInt(String key);

    boolean openUrl(Context context, String url);
}
