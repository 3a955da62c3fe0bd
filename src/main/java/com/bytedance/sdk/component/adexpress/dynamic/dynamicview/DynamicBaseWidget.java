package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;

/**
 * Base of the views a dynamic template is built from: a container placed at its node's box. The
 * layout pass keeps the box, in dp and relative to the parent node, in the node's paddingTop (x),
 * marginLeft (y), marginRight (width) and marginBottom (height).
 */
public class DynamicBaseWidget extends FrameLayout {

    protected boolean canUseSensor;

    public DynamicBaseWidget(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, layoutNode.getMarginRight()),
                (int) DisplayUtils.dpToPx(context, layoutNode.getMarginBottom()));
        params.leftMargin = (int) DisplayUtils.dpToPx(context, layoutNode.getPaddingTop());
        params.topMargin = (int) DisplayUtils.dpToPx(context, layoutNode.getMarginLeft());
        setLayoutParams(params);
    }

    /** Whether this widget may react to the device's motion sensors. */
    public void setCanUseSensor(boolean canUseSensor) {
        this.canUseSensor = canUseSensor;
    }
}
