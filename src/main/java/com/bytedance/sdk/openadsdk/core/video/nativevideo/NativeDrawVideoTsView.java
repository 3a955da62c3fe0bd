package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;

/** The video view of an ad in a draw (full-screen scrolling) feed. */
public class NativeDrawVideoTsView extends NativeVideoTsView {
    public NativeDrawVideoTsView(Context context, AdModel adModel) {
        super(context, adModel, true, false, AppUtils.getEventTag(adModel), false, false);
    }
}
