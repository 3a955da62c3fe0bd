package com.bytedance.sdk.openadsdk.core.ugeno.media;

import org.json.JSONObject;

/**
 * The style template of an ad's media: render type, location, render config, style and extra,
 * plus the style's config object and the raw JSON it came with (read back by the cache entry and
 * playable checks).
 */
public class TemplateInfo {
    private final String type;
    private final String location;
    private final String renderConfig;
    private final String style;
    private final String extra;
    private final JSONObject configJson;
    private final JSONObject json;

    public TemplateInfo(String type, String location, String renderConfig, String style, String extra,
                        JSONObject configJson, JSONObject json) {
        this.type = type;
        this.location = location;
        this.renderConfig = renderConfig;
        this.style = style;
        this.extra = extra;
        this.configJson = configJson;
        this.json = json;
    }

    public String getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public String getRenderConfig() {
        return renderConfig;
    }

    public String getStyle() {
        return style;
    }

    public String getExtra() {
        return extra;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }

    public JSONObject getJson() {
        return json;
    }
}
