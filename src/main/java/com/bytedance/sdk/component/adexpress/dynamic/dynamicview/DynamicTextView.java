package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template widget that shows its node's text, the data the tree builder bound to it.
 */
public class DynamicTextView extends DynamicBaseWidget {

    public DynamicTextView(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
        TextView textView = new TextView(context);
        textView.setText(layoutNode.getStyle().getSuffix());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
