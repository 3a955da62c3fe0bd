package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

/** One item of a template list, made from its data and view type. */
public class MediationItem extends hc {
    public MediationItem(JSONObject data, int type) {
        a(data);
        a(type);
    }

    public JSONObject getData() {
        return a();
    }

    public int getType() {
        return b();
    }
}
