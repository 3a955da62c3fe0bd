package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.view.View;

/** Told of a core express view's render and clicks (the splash express view's listener). */
public interface ExpressInteractionListener {
    /** A click on the view; type 2 is a click on the creative, other values the view's areas. */
    void onClicked(View view, int type);

    void onRenderFailed(View view, String msg, int code);

    /** The view rendered at that size (px). */
    void onRendered(View view, float width, float height);
}
