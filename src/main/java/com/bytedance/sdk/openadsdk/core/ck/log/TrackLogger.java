/*
 * Keeps a volatile on/off flag for tracking and writes each switch to the track log, prefixed with
 * this logger's tag.
 */
package com.bytedance.sdk.openadsdk.core.ck.log;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.track.util.TrackLog;
import com.common.decrypt_string;

public class TrackLogger {
    private String logTag;
    public volatile StatReporter statReporter;
    private volatile boolean enabled;

    /**
     * Writes its log entry first, then clears the volatile flag so other threads see tracking as
     * off.
     */
    public void disable(boolean flag, AdModel adRequest) {
        this.log(decrypt_string.decrypt( new int[]{12412, 47, 25, 15, 15, 21, 19, 18, 81, 19, 18, 61, 8,
                8,
                29, 31, 20, 40, 19, 43, 21, 18, 24, 19,
                11} ));
        this.enabled = false;
    }

    public void enable() {
        this.log(decrypt_string.decrypt( new int[]{65133, 62, 8, 30, 30, 4, 2, 3, 64, 2, 3, 41, 8,
                25,
                12, 14, 5, 8, 9, 43, 31, 2, 0, 58,
                4, 3, 9, 2, 26} ));
        this.enabled = true;
    }

    /**
     * Each entry is the tag, a fixed separator and the message joined into one printed line.
     */
    private void log(String message) {
        TrackLog.print( this.logTag + decrypt_string.decrypt( new int[]{1523, 211, 201, 211} ) + message);
    }
}
