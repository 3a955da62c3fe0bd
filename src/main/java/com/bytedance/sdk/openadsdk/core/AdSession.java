package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;

/**
 * One ad page's bridge session: the page's host context and what the page asks of it through the bridge
 * (close, new layout, shake, refresh). Hosts subclass it to react to the page.
 */
public class AdSession {
    private final Context context;
    private final float[] layout = new float[4];
    private int layoutType;

    public AdSession(Context context) {
        this.context = context;
    }

    /** The page asks to close: an activity host is finished. */
    public void close() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The page reports its layout (x, y, width, height and a layout type). */
    public void updateLayout(float x, float y, float width, float height, int type) {
        layout[0] = x;
        layout[1] = y;
        layout[2] = width;
        layout[3] = height;
        layoutType = type;
    }

    /** The page detected a shake; hosts that act on it override this. */
    public void onShake() {
    }

    /** The page asks for a refresh; hosts that act on it override this. */
    public void refresh() {
    }
}
