package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What a renderer hands its widgets under a name (AdViewRenderer.register): the context, named
 * attributes, and the template and data being rendered.
 */
public class RenderState {
    private Context context;
    private Map<String, Object> attributes = new HashMap<>();
    private JSONObject config;
    private JSONObject data;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setParams(Map<String, Object> params) {
        this.attributes = params == null ? new HashMap<String, Object>() : params;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
