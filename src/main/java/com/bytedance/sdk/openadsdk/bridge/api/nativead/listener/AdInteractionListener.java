package com.bytedance.sdk.openadsdk.bridge.api.nativead.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;

/** The publisher's listener of a native ad's clicks and show. */
public interface AdInteractionListener {
    void onAdClicked(View view, BaseAdView ad);

    void onAdShow(BaseAdView ad);

    /** A click on the ad's creative (its button or video). */
    default void onAdCreativeClick(View view, BaseAdView ad) {
        onAdClicked(view, ad);
    }
}
