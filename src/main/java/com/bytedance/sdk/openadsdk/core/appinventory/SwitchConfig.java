/*
 * Holds one on/off flag that is read from a JSON object by fromJson and written back out as JSON
 * text by toString.
 */
package com.bytedance.sdk.openadsdk.core.appinventory;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public final class SwitchConfig {
    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Always returns a new config, even for a null object, so callers never get null; a missing or
     * non-boolean value leaves the flag false.
     */
    public static SwitchConfig fromJson(JSONObject json) {
        SwitchConfig switchConfig = new SwitchConfig();
        if (json != null) {
            switchConfig.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{62973, 142, 136, 159, 162, 141, 143, 146, 158, 152, 142, 142}), false));
        }
        return switchConfig;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{56452, 247, 241, 230, 219, 244, 246, 235, 231, 225, 247, 247}), isEnabled());
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{31647, 222, 239, 239, 211, 246, 233, 250, 220, 240, 241, 249, 246, 248}), new Object[]{e});
        }
        return json.toString();
    }
}
