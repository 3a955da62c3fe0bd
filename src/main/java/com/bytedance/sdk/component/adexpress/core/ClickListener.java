package com.bytedance.sdk.component.adexpress.core;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ItemEvent;

/**
 * Told about clicks inside a rendered ad: the view, the click area and where the touch was.
 */
public interface ClickListener {

    void onClick(View view, int clickArea, ItemEvent itemEvent);

    void onClickWithType(View view, int clickArea, ItemEvent itemEvent, int type);
}
