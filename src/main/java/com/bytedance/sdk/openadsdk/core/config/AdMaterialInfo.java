/*
 * Wraps one JSON object, keeping a reference to it and reading an integer type and two strings
 * from it once, at construction. The getters then return those cached values. The enabled flag is
 * not read from the JSON and changes only through setEnabled.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdMaterialInfo {

    private JSONObject json;
    private int type;
    private String title;
    private String url;
    private boolean enabled;

    /**
     * A null argument leaves json, title and url null and type 0. The constructor still goes on to
     * build a TemplateInfo from the getters, which then pass those nulls.
     */
    public AdMaterialInfo(JSONObject jsonObject) {

        if (jsonObject != null) {
            this.json = jsonObject;
            this.type = jsonObject.optInt(decrypt_string.decrypt(new int[]{14677, 49, 60, 52, 57, 58, 50, 10, 33, 44, 37, 48}));
            this.title = jsonObject.optString(decrypt_string.decrypt(new int[]{52544, 52, 37, 45, 48, 44, 33, 52, 37, 31, 53, 50, 44}));
            this.url = jsonObject.optString(decrypt_string.decrypt(new int[]{60037, 241, 224, 232, 245, 233, 228, 241, 224, 218, 232, 225, 176}));
        }
        TemplateInfo templateInfo = new TemplateInfo();
        templateInfo.setUrl(getUrl());
        templateInfo.setTitle(getTitle());
    }



    public JSONObject getJson() {
        return json;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
