/*
 * A process-wide map from plug-in code to its last state; update overwrites it, and getState gives
 * null for a code never reported or since cleared.
 */
package com.bytedance.sdk.openadsdk.tools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The last state each plug-in (by its code) reported. */
public class PluginStateTracker {
    private static final Map<Integer, String> STATES = new ConcurrentHashMap<>();

    public static void update(int pluginCode, String state) {
        // ConcurrentHashMap takes no null values, so a null state clears the entry instead of
        // storing it.
        if (state == null) {
            STATES.remove(pluginCode);
        } else {
            STATES.put(pluginCode, state);
        }
    }

    public static String getState(int pluginCode) {
        return STATES.get(pluginCode);
    }
}
