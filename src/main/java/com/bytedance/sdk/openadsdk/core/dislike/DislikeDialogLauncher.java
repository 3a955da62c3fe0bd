package com.bytedance.sdk.openadsdk.core.dislike;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.dislike.ui.DislikeDialog;

/** Gets a native ad's dislike dialog ready for the ad: its source is the ad's id. */
public class DislikeDialogLauncher {
    public static void prepare(Context context, DislikeDialog dialog, AdModel adModel) {
        if (dialog != null && adModel != null) {
            dialog.setDislikeSource(adModel.getAdId());
        }
    }
}
