package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/** The host's SDK monitor: gets download events with their JSON payloads. */
public interface TrafficMonitor {
    void sendEvent(String eventType, JSONObject payload, JSONObject metrics, JSONObject extra);
}
