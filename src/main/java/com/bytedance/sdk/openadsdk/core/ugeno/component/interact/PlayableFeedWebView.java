package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.content.Context;
import android.graphics.Rect;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view a playable feed ad plays in, which reports its area: its whole rectangle, the part
 * shown on screen, and how much of it lies off screen.
 */
public class PlayableFeedWebView extends WebView {
    public PlayableFeedWebView(Context context) {
        super(context);
    }

    /** The view's whole rectangle on screen (px). */
    public JSONObject getMaxRectJson() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return rectJson(location[0], location[1], getWidth(), getHeight());
    }

    /** The part of the view that is shown (px). */
    public JSONObject getActualRectJson() {
        Rect rect = new Rect();
        if (!getGlobalVisibleRect(rect)) {
            return rectJson(0, 0, 0, 0);
        }
        return rectJson(rect.left, rect.top, rect.width(), rect.height());
    }

    /** The share of the view's area that is not shown, from 0 to 1. */
    public double getExceedAreaRate() {
        double area = (double) getWidth() * getHeight();
        if (area <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        double shown = getGlobalVisibleRect(rect) ? (double) rect.width() * rect.height() : 0;
        return Math.max(0, Math.min(1, 1 - shown / area));
    }

    private static JSONObject rectJson(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
