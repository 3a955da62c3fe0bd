package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

import java.util.Map;

/** The render state under the engine's short names. */
public class io extends RenderState {
    public void a(Context context) {
        setContext(context);
    }

    public void a(Map<String, Object> params) {
        setParams(params);
    }
}
