package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/** The host's monitor of one task: gets each monitor event as JSON. */
public interface DownloadMonitorDepend {
    String getEventName();

    void sendMonitorLog(JSONObject payload);
}
