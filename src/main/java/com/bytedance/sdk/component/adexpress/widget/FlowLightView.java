package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * The text line of the flow-light banner.
 */
public class FlowLightView extends TextView {

    public FlowLightView(Context context) {
        super(context);
    }
}
