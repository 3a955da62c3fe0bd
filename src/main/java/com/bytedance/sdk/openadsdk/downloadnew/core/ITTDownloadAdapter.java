package com.bytedance.sdk.openadsdk.downloadnew.core;

/** The download controller of an ad as its pages see it: it takes event-log handlers by id. */
public interface ITTDownloadAdapter {

    /** Told about each download event logged under its id. */
    interface OnEventLogHandler {
        boolean onEventLog(int event, String tag, String label, String category, Object extra);
    }

    void addEventLogHandler(int id, OnEventLogHandler handler);
}
