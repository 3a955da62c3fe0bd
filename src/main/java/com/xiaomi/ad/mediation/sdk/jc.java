package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

/**
 * An action fired at a widget, as the engine hands it out: a() the widget, b() the type, c() the
 * data, d() the callback action.
 */
public class jc extends ActionData {
    public jc(MediationView widget, int type, JSONObject data, JSONObject callbackData) {
        super(widget, type, data, callbackData);
    }

    public gt a() {
        return getWidget();
    }

    public int b() {
        return getType();
    }

    public JSONObject c() {
        return getData();
    }

    public JSONObject d() {
        return getCallbackData();
    }
}
