package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the views a dynamic template is built from. Only the base types the animations and
 * the widget factory name are here; the widgets themselves (and the constructor taking the root
 * view and layout node) belong to the dynamic render job, which does not compile yet.
 */
public class DynamicBaseWidget extends FrameLayout {

    protected boolean canUseSensor;

    public DynamicBaseWidget(Context context) {
        super(context);
    }

    /** Whether this widget may react to the device's motion sensors. */
    public void setCanUseSensor(boolean canUseSensor) {
        this.canUseSensor = canUseSensor;
    }
}
