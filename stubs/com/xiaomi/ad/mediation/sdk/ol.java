package com.xiaomi.ad.mediation.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash monitor's custom-data entry (outside code): it keeps the latest tags the
 * SDK gives it for the crash being recorded.
 */
public class ol {
    private static volatile Map<String, String> customData = new HashMap<>();

    public static void a(Map<String, String> data) {
        customData = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }
}
