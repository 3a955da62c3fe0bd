package com.bytedance.sdk.component.adexpress.dynamic.render;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks the stages of one ad's dynamic render for the host's reports: when parsing started and
 * ended and when building the views started, per render type, in elapsed-realtime ms.
 */
public class RenderTracker {

    private final Map<String, Long> marks = new HashMap<>();

    public void markParseStart(int renderType) {
        mark("parse_start", renderType);
    }

    public void markParseEnd(int renderType) {
        mark("parse_end", renderType);
    }

    public void markRenderStart(int renderType) {
        mark("render_start", renderType);
    }

    private void mark(String stage, int renderType) {
        marks.put(stage + "_" + renderType, SystemClock.elapsedRealtime());
    }
}
