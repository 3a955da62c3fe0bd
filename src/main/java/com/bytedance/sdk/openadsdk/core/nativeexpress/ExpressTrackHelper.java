package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/** Adds what an express view knows about a click to the click's report params. */
public final class ExpressTrackHelper {
    private ExpressTrackHelper() {
    }

    /**
     * The view's click count and whether its backup view shows (the template did not render). The
     * SDK's own names of these fields are hidden strings, so they go under plain names.
     */
    public static void fillParams(Map<String, Object> params, AdModel adModel, NativeExpressView view) {
        if (params == null || view == null) {
            return;
        }
        params.put("express_click_count", view.getClickCount());
        params.put("express_backup", view.isBackupShown() ? 1 : 0);
    }
}
