package com.xiaomi.ad.mediation.sdk;

import java.util.Map;

/**
 * Stand-in for the crash monitor's custom-data entry (outside code): the SDK hands it the tags of
 * the crash being recorded. No crash monitor is here, so nothing keeps them.
 */
public class ol {
    public static void a(Map<String, String> data) {
    }

    /** Asks the monitor to check the environment; with no monitor here no check is made and the callback is not called. */
    public static void a(my callback) {
    }
}
