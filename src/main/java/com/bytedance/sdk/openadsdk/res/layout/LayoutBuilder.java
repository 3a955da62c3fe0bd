package com.bytedance.sdk.openadsdk.res.layout;

import android.content.Context;
import android.view.View;

/**
 * A layout built in code instead of inflated from XML.
 */
public interface LayoutBuilder {
    View buildView(Context context);
}
