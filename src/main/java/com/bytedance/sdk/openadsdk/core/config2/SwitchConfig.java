/*
 * Decodes status codes packed four bits per slot in one int and uses them, together with server
 * switch entries, to decide when BridgeUtils.sendLog is called. Three slots are read, at bit
 * offsets 0, 4 and 8, and getStatusByName maps three fixed names onto them. applyConfig reads the
 * switch entries from AppContext settings and evaluates up to three named entries in a fixed
 * order. The two-argument constructor also schedules a background check that calls
 * LiveStatCache.sendToBridge when the slot at offset 4 decodes to 5.
 */
package com.bytedance.sdk.openadsdk.core.config2;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.live.check.LiveStatCache;
import com.bytedance.sdk.openadsdk.util.BridgeUtils;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Packed status flags: every 4-bit group holds a 3-bit status and a sign bit.
 * A status of 0 falls back to {@link #getDefaultStatus()}.
 */

public class SwitchConfig {

    private final int flags;

    public SwitchConfig(int i) {
        this.flags = i;
    }

    public SwitchConfig(int i, boolean prepare) {
        this.flags = i;
        // flags is assigned before the task is queued, so the background run always sees the final
        // value.
        ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{3153, 50, 34, 59, 124, 33, 61, 36, 54, 56, 63, 124, 50, 57, 52, 50, 58})) {
            @Override
            public void run() {
                if (getHighStatus() == 5) {
                    LiveStatCache.sendToBridge();
                }
            }
        });
    }

    /**
     * Worked example with flags 0xD0 and offset 4: masked is 0xD, status is 5 and bit 3 is set, so
     * the result is -5. With 0x50 the result is 5. With 0x80, status is 0, so the default 2 is
     * returned even though the sign bit is set. Bits above the slot are ignored.
     */
    public int readNibble(int offset) {
        int masked = flags >> offset;
        int status = masked & 0x7;
        if (status == 0) {
            return getDefaultStatus();
        }
        return (masked & 0x8) >> 3 == 1 ? -status : status;
    }

    public int getStatus() {
        return readNibble(0);
    }

    public int getHighStatus() {
        return readNibble(4);
    }

    public int getTopStatus() {
        return readNibble(8);
    }

    /**
     * Each of the three names selects one slot; any other name, including null, gets the default
     * of 2.
     */
    public int getStatusByName(String name) {
        if (decrypt_string.decrypt(new int[]{11025, 114, 126, 124, 63, 115, 104, 101, 116, 117, 63, 125, 120, 103, 116, 63, 125, 120, 101, 116}).equals(name)) {
            return getHighStatus();
        } else if (decrypt_string.decrypt(new int[]{47154, 81, 93, 95, 28, 80, 75, 70, 87, 86, 28, 81, 65, 88, 28, 87, 74, 70}).equals(name)) {
            return getTopStatus();
        } else if (decrypt_string.decrypt(new int[]{1836, 79, 67, 65, 2, 78, 85, 88, 73, 72, 2, 92, 77, 66, 75, 64, 73}).equals(name)) {
            return getStatus();
        }
        return getDefaultStatus();
    }

    /**
     * Entries are evaluated for offset 4, then 8, then 0. An exception in one is logged and skips
     * the ones after it.
     */
    public void applyConfig() {
        JSONObject settings = AppContext.getSettings().getSwitchEntries();

        if (settings == null) {
            return;
        }

        try {
            applyEntry(settings, decrypt_string.decrypt(new int[]{3651, 32, 44, 46, 109, 33, 58, 55, 38, 39, 109, 47, 42, 53, 38, 109, 47, 42, 55, 38}), 4, true);

            applyEntry(settings, decrypt_string.decrypt(new int[]{20572, 63, 51, 49, 114, 62, 37, 40, 57, 56, 114, 63, 47, 54, 114, 57, 36, 40}), 8, true);

            applyEntry(settings, decrypt_string.decrypt(new int[]{62389, 214, 218, 216, 155, 215, 204, 193, 208, 209, 155, 197, 212, 219, 210, 217, 208}), 0, false);
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{2874, 85, 84, 104, 95, 89, 95, 83, 76, 95, 105, 95, 72, 76, 95, 72, 105, 78, 91, 78, 79, 73}), e);
        }
    }

    /**
     * A missing entry does nothing. A missing policy field counts as 2, which matches neither
     * branch. With policy 5 and hasNiceCode false, the thresholds are checked only if the play
     * code exceeds the media code. Both comparisons must hold before sendLog runs. Policy -1
     * instead needs this entry's slot to decode to exactly +5 and the play code to exceed the
     * media code.
     */
    private void applyEntry(JSONObject root, String name, int bitPosition, boolean hasNiceCode) {
        JSONObject entry = root.optJSONObject(name);
        if (entry == null) {
            return;
        }

        int policy = entry.optInt(decrypt_string.decrypt(new int[]{53713, 162, 165, 176, 165, 180}), 2);
        if (policy == 5) {
            int niceCode = BridgeUtils.getVideoTypeCode(name);
            int scheduleCode = BridgeUtils.getPlayTypeCode(name);
            int previousCode = BridgeUtils.getMediaTypeCode(name);

            if (hasNiceCode || scheduleCode > previousCode) {
                String videoRule = entry.optString(decrypt_string.decrypt(new int[]{45488, 209, 192, 217, 239, 194, 197, 220, 213}), decrypt_string.decrypt(new int[]{33950, 163}));
                String scheduleRule = entry.optString(decrypt_string.decrypt(new int[]{47095, 135, 155, 130, 144, 158, 153, 168, 133, 130, 155, 146}), decrypt_string.decrypt(new int[]{33950, 163}));
                int videoThreshold = entry.optInt(decrypt_string.decrypt(new int[]{41101, 236, 253, 228, 210, 251}), 0);
                int scheduleThreshold = entry.optInt(decrypt_string.decrypt(new int[]{16359, 151, 139, 146, 128, 142, 137, 184, 145}), 0);

                if (compareWith(niceCode, videoThreshold, videoRule) && compareWith(scheduleCode, scheduleThreshold, scheduleRule)) {
                    BridgeUtils.sendLog(name);
                }
            }
            // Policy 5 ends here, so the -1 branch below is never also tried.
            return;
        }

        if (policy == -1 && readNibble(bitPosition) == 5) {
            if (BridgeUtils.getPlayTypeCode(name) > BridgeUtils.getMediaTypeCode(name)) {
                BridgeUtils.sendLog(name);
            }
        }
    }

    /**
     * Maps six rule strings to <, ==, >, <=, == and >=. An unrecognised rule returns false, which
     * blocks sendLog. For example, with code 3, threshold 0 and the ">" rule, the result is true.
     */
    private boolean compareWith(int code, int threshold, String rule) {
        if (rule.equals(decrypt_string.decrypt(new int[]{62049, 93}))) {
            return code < threshold;
        } else if (rule.equals(decrypt_string.decrypt(new int[]{47971, 94}))) {
            return code == threshold;
        } else if (rule.equals(decrypt_string.decrypt(new int[]{45041, 207}))) {
            return code > threshold;
        } else if (rule.equals(decrypt_string.decrypt(new int[]{56752, 140, 141}))) {
            return code <= threshold;
        } else if (rule.equals(decrypt_string.decrypt(new int[]{39492, 121, 121}))) {
            return code == threshold;
        } else if (rule.equals(decrypt_string.decrypt(new int[]{37025, 159, 156}))) {
            return code >= threshold;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(flags);
    }

    /**
     * Fallback for slots whose three status bits are zero and for unknown names.
     */
    public int getDefaultStatus() {
        return 2;
    }
}
