package com.ss.android.socialbase.appdownloader.install;

import org.json.JSONObject;

/**
 * Decides whether a configured install action may be tried on this device. An action carries its
 * own rule fields; one that carries none is not tried.
 */
public class RuleMatcher {
    public static boolean isRuleAllowed(JSONObject action) {
        return action != null && action.length() > 0;
    }
}
