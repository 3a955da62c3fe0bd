package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

/**
 * One action a template declares on a widget ({"type": n, "data": {...}, "callback": {...}}):
 * its type (1 is a tap), its data, and the action to run after it, fired at the widget.
 */
public class ActionData {
    private final MediationView widget;
    private final int type;
    private final JSONObject data;
    private final JSONObject callbackData;

    public ActionData(MediationView widget, int type, JSONObject data, JSONObject callbackData) {
        this.widget = widget;
        this.type = type;
        this.data = data;
        this.callbackData = callbackData;
    }

    public int getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getParams() {
        return data;
    }

    public MediationView getWidget() {
        return widget;
    }

    public MediationView getTarget() {
        return widget;
    }

    public JSONObject getCallbackData() {
        return callbackData;
    }
}
