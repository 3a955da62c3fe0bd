/*
 * Runs a one-shot environment check and reports the outcome as an event. A debugging result is
 * reported at once. Otherwise, when settings enable the check, ol.a runs a further check whose
 * boolean result arrives through the my callback and is reported from there. When the check is
 * disabled, a third set of report codes is sent instead.
 */
package com.bytedance.sdk.openadsdk.diagnostics;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.jz.EnvironmentCheck;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.my;
import com.xiaomi.ad.mediation.sdk.ol;

public final class EnvironmentCheckTask implements Runnable {
    EnvironmentCheckTask() {
    }

    @Override
    public void run() {
        boolean abnormal = EnvironmentCheck.isDebugging();
        LogUtils.log(decrypt_string.decrypt(new int[]{17828, 234, 244, 240, 236, 241, 208, 205, 200, 215}), decrypt_string.decrypt(new int[]{63056, 50, 35, 57, 106}) + abnormal);
        String eventName = decrypt_string.decrypt(new int[]{13622, 87, 70, 91});
        // Exactly one branch reports per run, and the debugging branch wins even when the settings
        // check is enabled.
        if (abnormal) {
            EventReporter.getInstance().report(eventName, 2, 0, 4);
        } else if (AppContext.getSettings().isCheckEnabled()) {
            ol.a(new my() {
                @Override
                public void p(boolean passed) {
                    // Runs when the check started by ol.a finishes; it reports under its own
                    // decrypted event name rather than eventName, with the last argument 8 on pass
                    // and 16 on fail.
                    LogUtils.log(decrypt_string.decrypt(new int[]{36222, 48, 46, 42, 54, 43, 10, 23, 18, 13}), decrypt_string.decrypt(new int[]{36083, 129, 150, 128, 134, 159, 135, 201}) + passed);
                    EventReporter.getInstance().report(decrypt_string.decrypt(new int[]{41354, 235, 250, 231}), 0, 1, passed ? 8 : 16);
                }
            });
        } else {
            EventReporter.getInstance().report(eventName, 1, 1, 32);
        }
    }
}
