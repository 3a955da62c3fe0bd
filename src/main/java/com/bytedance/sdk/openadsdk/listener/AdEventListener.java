/*
 * Declares one callback per ad event, so each implementation decides how that event is recorded.
 * Payloads arrive as JSON text, an int code or status, or, for the two duration methods, a URL
 * with start and end times and a percent.
 */
package com.bytedance.sdk.openadsdk.listener;

import org.json.JSONObject;

/**
 * Hears one ad's life: shown, clicked through, closed, played, its end card, downloads and the
 * timings of its video; AdEventReporter collects them into the ad's event report.
 */
public interface AdEventListener {
    void reportShow();

    void reportLanding();

    void reportError(int code, String msg);

    void reportClose();

    void reportPlay(String jsonString);

    void reportPlayable(String jsonString);

    void reportTrack(String jsonString);

    void reportStatus(int status, String jsonString);

    void reportEndcard(String jsonString);

    void reportVideoStart(String jsonString);

    void reportVideoError(int code, String jsonString);

    void reportPlayState(int playState);

    void reportPlayStep();

    void reportDownload();

    void reportAdEvent();

    void reportBasic();

    /**
     * Has the same parameter list as reportLoadDuration, so the two are told apart only by which
     * method the caller invokes.
     */
    void reportPlayDuration(String url, long start, long end, int percent);

    void reportLoadDuration(String url, long start, long end, int percent);

    void reportLabel(String label);

    void reportShowLabel(String label);

    void reportVideoStop();

    void reportImpression();

    void reportPlayAction();

    /**
     * This is the only method that takes a JSONObject rather than JSON text.
     */
    void mergeExtra(JSONObject extra);

    void markReady();

    void setEnabled(boolean enabled);

    void flush();

    void recordTiming(boolean downloadedOnce, int trackSec);

    void recordVideoState(int playStatus, int interruptType, String interruptDetail);

    void recordFinalState(boolean interruptedOnce);
}
