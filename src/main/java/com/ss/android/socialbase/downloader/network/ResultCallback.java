package com.ss.android.socialbase.downloader.network;

import java.util.Map;

/** Result of an asynchronous header lookup (null when nothing was found). */
public interface ResultCallback {
    void onResult(Map<String, String> headers);
}
