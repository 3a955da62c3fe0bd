package com.bytedance.sdk.component.adexpress.core;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ItemEvent;

/**
 * What the rendered page reports back: its size once laid out, and clicks inside it.
 */
public interface SizeListener {

    void onAdSizeReady(AdSizeInfo sizeInfo);

    void onViewClick(View view, int clickArea, ItemEvent itemEvent);

    void onViewClickWithType(View view, int clickArea, ItemEvent itemEvent, int type);
}
