/*
 * Bridges the engine's ActionListener callbacks to short-named methods: the default overrides cast
 * the engine's objects to the short-name types and call p, so implementers write only the two p
 * methods.
 */
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

/** The action listener under the engine's short names: p(action, info, result), p(view, id, type). */
public interface is extends ActionListener {
    interface b extends ActionListener.ActionInfo {
        void p(JSONObject callbackData);

        @Override
        default void onCallback(JSONObject callbackData) {
            p(callbackData);
        }
    }

    interface a extends ActionListener.ActionResult {
    }

    void p(gt view, String id, ht.a type);

    void p(jc action, b info, a result);

    @Override
    default void handleEvent(ActionData action, ActionInfo info, ActionResult result) {
        // The casts throw ClassCastException if the engine passes objects not built as jc, b, a or
        // ht.a.
        p((jc) action, (b) info, (a) result);
    }

    @Override
    default void onWidgetEvent(MediationView view, String id, AdEventListener.AdEventType type) {
        p(view, id, (ht.a) type);
    }
}
