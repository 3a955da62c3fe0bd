package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/** The host's monitor of engine events and statuses. */
public interface MonitorListener {
    void monitorEvent(int code, String message, JSONObject extra);

    void monitorStatus(int code, String message, JSONObject extra);
}
