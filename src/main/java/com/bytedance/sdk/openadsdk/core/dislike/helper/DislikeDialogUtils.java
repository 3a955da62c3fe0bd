package com.bytedance.sdk.openadsdk.core.dislike.helper;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The publisher's own dislike dialogs and the ad configs they show: a dialog bound to a config
 * (with the view types it shows) can be looked up while it lives.
 */
public class DislikeDialogUtils {
    private static final Map<Dialog, DislikeConfigParser> BOUND = new WeakHashMap<>();

    public static synchronized void bindDialog(DislikeConfigParser parser, Dialog dialog, int[] types) {
        if (dialog != null && parser != null) {
            BOUND.put(dialog, parser);
        }
    }

    public static synchronized DislikeConfigParser getParser(Dialog dialog) {
        return BOUND.get(dialog);
    }
}
