package com.bytedance.sdk.component.adexpress.dynamic.render;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks the stages of one ad's render for the host's reports: when parsing started and ended and
 * when building the views started, per render type, and, for a WebView render, whether the WebView
 * came from the pool, when its load started and when it was laid out, in elapsed-realtime ms.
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

    public void setWebViewReused(boolean reused) {
        marks.put("webview_reused", reused ? 1L : 0L);
    }

    public void markLoadStart() {
        marks.put("load_start", SystemClock.elapsedRealtime());
    }

    public void markLayout() {
        marks.put("layout", SystemClock.elapsedRealtime());
    }

    private void mark(String stage, int renderType) {
        marks.put(stage + "_" + renderType, SystemClock.elapsedRealtime());
    }
}
