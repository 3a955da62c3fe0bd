package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's interactive (playable) settings: a style and a switch that turns the interactive
 * style off. Its other fields stay in the JSON form the ad carried and go back with writeTo.
 */
public class InteractiveConfig extends ExposureInfo {
    private int style;
    private boolean disabled;

    public InteractiveConfig(JSONObject json) {
        super(json);
    }

    public InteractiveConfig setStyle(int style) {
        this.style = style;
        return this;
    }

    public InteractiveConfig setDisabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    /** The ad's interactive style, 0 without a config. */
    public static int getStyle(AdModel ad) {
        InteractiveConfig config = ad == null ? null : ad.getInteractiveConfig();
        return config == null ? 0 : config.style;
    }

    public static boolean isDisabled(AdModel ad) {
        InteractiveConfig config = ad == null ? null : ad.getInteractiveConfig();
        return config != null && config.disabled;
    }
}
