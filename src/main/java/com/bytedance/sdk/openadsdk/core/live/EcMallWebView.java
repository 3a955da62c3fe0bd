package com.bytedance.sdk.openadsdk.core.live;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;

/** The web view a live-stream ad shows in a feed or draw list (scene 1 or 6): its live room's page. */
public class EcMallWebView extends WebView {
    private final AdModel adModel;
    private final int scene;

    public EcMallWebView(Context context, AdModel adModel, int scene) {
        super(context);
        this.adModel = adModel;
        this.scene = scene;
        AdDeepLink info = adModel == null ? null : adModel.getAdDeepLink();
        if (info != null && !TextUtils.isEmpty(info.getUrl())) {
            loadUrl(info.getUrl());
        }
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public int getScene() {
        return scene;
    }
}
