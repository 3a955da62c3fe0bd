package com.bytedance.sdk.component.adexpress.dynamic.callback;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * Told when a template has been parsed and laid out: the root of the laid-out tree.
 */
public interface LayoutParseCallback {

    void onLayoutParsed(LayoutNode node);
}
