package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** The click agent of an express view's creative (click type 2). */
public class ExpressClickCreativeListener extends ExpressClickListener {
    public ExpressClickCreativeListener(Context context, AdModel adModel, String codeId, int adType) {
        super(context, adModel, codeId, adType);
    }
}
