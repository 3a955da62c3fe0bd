package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

/**
 * Told of the actions and named events fired at a template's widgets. The engine calls
 * handleEvent and onWidgetEvent; each passes on to the next name a listener may implement instead
 * (onAction, then onAdAction; onEvent, then onViewEvent).
 */
public interface ActionListener {
    /** Where the action came from (the widget); it runs the action's callback. */
    interface ActionInfo {
        void onCallback(JSONObject callbackData);
    }

    /** The outcome of an action, for the listeners that report one. */
    interface ActionResult {
    }

    default void handleEvent(ActionData action, ActionInfo info, ActionResult result) {
        onAction(action, info, result);
    }

    default void onAction(ActionData action, ActionInfo info, ActionResult result) {
        onAdAction(action, info, result);
    }

    default void onAdAction(ActionData action, ActionInfo info, ActionResult result) {
    }

    default void onWidgetEvent(MediationView view, String id, AdEventListener.AdEventType type) {
        onEvent(view, id, type);
    }

    default void onEvent(MediationView view, String id, AdEventListener.AdEventType type) {
        onViewEvent(view, id, type);
    }

    default void onViewEvent(MediationView view, String id, AdEventListener.AdEventType type) {
    }
}
