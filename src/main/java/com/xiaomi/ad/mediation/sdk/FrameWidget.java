/*
 * Wraps a plain FrameLayout and makes the layout params for its children.
 */
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The template's plain container ("FrameLayout"): children stacked, placed by their margins. */
public class FrameWidget extends gs<FrameLayout> {
    public FrameWidget(Context context) {
        super(context);
    }

    @Override
    public View e() {
        return new FrameLayout(context);
    }

    @Override
    public gs.a p() {
        return new gs.a() {
            @Override
            public ViewGroup.LayoutParams p() {
                // The size comes from the child's width and height, as set in
                // AdViewRenderer.layoutParams. Each margin side takes one of two values and falls
                // back to the shared margin e. All values are truncated to int.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) p, (int) yp);
                lp.setMargins((int) (dq ? ut : e), (int) (wo ? b : e), (int) (is ? q : e), (int) (uu ? av : e));
                return lp;
            }
        };
    }
}
