/*
 * Decides from a settings JSON whether the current time falls inside a configured window, and
 * whether a campaign switch in that config is on. Both methods return false when the config is
 * absent.
 */
package com.bytedance.sdk.openadsdk.core.support;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class CampaignChecker {
    public static boolean isInCampaignWindow() {
        long now = System.currentTimeMillis();
        JSONObject config = AppContext.getSettingsManager().getTimeWindowConfig();
        String tag = decrypt_string.decrypt(new int[]{
                39690, 126, 122, 85, 110, 120
        });
        // With no config, the window check fails and a debug line is logged.
        if (config == null) {
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{
                    10884, 234, 235, 240, 164, 224, 253, 232, 237, 240, 225, 164, 226, 229, 232, 247, 225
            }));
            return false;
        }

        // A missing start or end key falls back to the fixed millisecond value given here.
        long start = config.optLong(decrypt_string.decrypt(new int[]{
                28302, 253, 250, 239, 252, 250
        }), 1707480000000L);

        long end = config.optLong(decrypt_string.decrypt(new int[]{
                336, 53, 62, 52
        }), 1707498000000L);

        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{
                36640, 67, 85, 82, 26
        }) + now +
                decrypt_string.decrypt(new int[]{
                        11023, 47, 124, 53
                }) + start +
                decrypt_string.decrypt(new int[]{
                        52726, 214, 147, 204
                }) + end);

        // Both bounds are inclusive, so a now equal to start or to end counts as inside the
        // window.
        return (now >= start && now <= end);
    }

    public static boolean isCampaignEnabled() {
        JSONObject config = AppContext.getSettingsManager().getTimeWindowConfig();
        if (config == null) return false;
        // The config is read again inside isInCampaignWindow. The switch must equal 1, and a
        // missing key defaults to 0, which turns the campaign off.
        return isInCampaignWindow() && config.optInt(decrypt_string.decrypt(new int[]{
                60606, 216, 209, 204, 221, 219, 225, 218, 204, 209, 206
        }), 0) == 1;
    }
}
