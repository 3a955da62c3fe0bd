package com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a reward page's end cards are shown in.
 */
public abstract class AbstractEndCardFrameLayout extends FrameLayout {
    public AbstractEndCardFrameLayout(Context context) {
        super(context);
    }
}
