/*
 * Exposes the renderer under one-letter names: each method forwards straight to the AdViewRenderer
 * method of the same role (register, inflate, click and action listeners, data binding), adding no
 * state or checks.
 */
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/** The template renderer under the engine's short names. */
public class in extends AdViewRenderer {
    public in(Context context) {
        super(context);
    }

    public void a(String name, io state) {
        register(name, state);
    }

    public gt<View> a(JSONObject template) {
        return inflate(template);
    }

    public void a(ij listener) {
        setClickListener(listener);
    }

    public void a(is listener) {
        setActionListener(listener);
    }

    public void b(JSONObject data) {
        bindData(data);
    }
}
