package com.bytedance.sdk.openadsdk.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The findings of the SDK's debug self-checks, in the order they were made: each a type (3: the manifest's file
 * provider) and the marker of what was found. The manifest check records here besides its log.
 */
public class CheckRecorder {
    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

    public static void record(int type, String marker) {
        RECORDS.add(type + ":" + marker);
    }

    /** Each finding so far, "type:marker", in order. */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
