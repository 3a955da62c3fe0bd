/*
 * Reads two settings, an on/off flag and a mode number, from a nested object inside a JSON
 * document, and fillJson writes them back in the same nested shape. The static helpers get an
 * instance from an AdModel through getRewardShareInfo. They answer false when the model or that
 * instance is missing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFlags {
    private boolean enabled;
    private int mode;

    /**
     * json must be non-null. A missing nested object leaves enabled false and mode 0. enabled is
     * true only for the value 1, so 2 or an absent key gives false.
     */
    public SettingsFlags(JSONObject json) {
        JSONObject flags = json.optJSONObject(decrypt_string.decrypt(new int[]{64610, 14, 3, 12, 6, 11, 12, 5, 61, 18, 3, 5, 7, 61, 1, 13, 12, 4}));
        if (flags != null) {
            enabled = flags.optInt(decrypt_string.decrypt(new int[]{3639, 68, 64, 94, 71, 82, 104, 85, 86, 84, 92, 104, 67, 78, 71, 82}), 0) == 1;
            mode = flags.optInt(decrypt_string.decrypt(new int[]{2174, 24, 23, 18, 10, 27, 12, 33, 10, 12, 31, 29, 21}), 0);
        }
    }

    /**
     * The flag is written back as 1 or 0, so a source value of 5 round-trips as 0. Each stage
     * catches its own exception, so a failure while filling the nested object still attaches what
     * was built.
     */
    public void fillJson(JSONObject json) {
        JSONObject flags = new JSONObject();
        try {
            flags.put(decrypt_string.decrypt(new int[]{12573, 110, 106, 116, 109, 120, 66, 127, 124, 126, 118, 66, 105, 100, 109, 120}), enabled ? 1 : 0);
            flags.put(decrypt_string.decrypt(new int[]{43529, 111, 96, 101, 125, 108, 123, 86, 125, 123, 104, 106, 98}), mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{43504, 156, 145, 158, 148, 153, 158, 151, 175, 128, 145, 151, 149, 175, 147, 159, 158, 150}), flags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static SettingsFlags fromHolder(AdModel holder) {
        if (holder == null) {
            return null;
        }
        return holder.getRewardShareInfo();
    }

    public static boolean isEnabled(AdModel holder) {
        SettingsFlags flags = fromHolder(holder);
        if (flags == null) {
            return false;
        }
        return flags.enabled;
    }

    public static boolean isSpecialMode(AdModel holder) {
        SettingsFlags flags = fromHolder(holder);
        if (flags == null) {
            return false;
        }
        // Only mode 1 counts; the default 0 and every other value give false.
        return flags.mode == 1;
    }
}
