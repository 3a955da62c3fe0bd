package com.bytedance.sdk.component.bridge;

/**
 * Told about each call: the page, the method, and for failures a code (1 not permitted, 2 not
 * registered, 3 no page).
 */
public interface ReportListener {

    void report(String pageUrl, String method);

    void report(String pageUrl, String method, int code);
}
