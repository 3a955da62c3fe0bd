package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

/** One item of a template list: its data and its view type. */
public class hc {
    private JSONObject data;
    private int type;

    public void a(int type) {
        this.type = type;
    }

    public void a(JSONObject data) {
        this.data = data;
    }

    public JSONObject a() {
        return data;
    }

    public int b() {
        return type;
    }
}
