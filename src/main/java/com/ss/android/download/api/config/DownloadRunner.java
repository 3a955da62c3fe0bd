package com.ss.android.download.api.config;

import java.io.File;

import org.json.JSONObject;

/**
 * The host's post-processor of a finished file (DownloadFileHandler).
 */
public interface DownloadRunner {
    void run(String url, String mimeType, File file, JSONObject extra);
}
