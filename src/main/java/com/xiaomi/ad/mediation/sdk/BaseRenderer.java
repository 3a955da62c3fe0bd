package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

/**
 * A behaviour a template attaches to a widget through one of its actions ({"renderer": class name,
 * ...}), such as a shake or twist animation. It runs for the widget and fires the action
 * (templateInfo.trigger) when it is met.
 */
public abstract class BaseRenderer {
    protected final Context context;
    protected MediationView widget;
    /** The renderer of the template, which fires the action. */
    protected AdViewRenderer templateInfo;
    /** The listener the action goes to. */
    protected ActionListener renderListener;
    /** The action that declared this behaviour. */
    protected ActionData eventInfo;

    public BaseRenderer(Context context) {
        this.context = context;
    }

    /** Attaches the behaviour to its widget and action; then onRender starts it. */
    public void attach(MediationView widget, AdViewRenderer templateInfo, ActionListener renderListener, ActionData eventInfo) {
        this.widget = widget;
        this.templateInfo = templateInfo;
        this.renderListener = renderListener;
        this.eventInfo = eventInfo;
    }

    /** Starts the behaviour; true when it consumed the render. */
    public abstract boolean onRender(Object... param);
}
