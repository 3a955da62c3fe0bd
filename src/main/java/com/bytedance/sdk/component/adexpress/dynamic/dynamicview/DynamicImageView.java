package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

/**
 * The template widget that holds an image.
 */
public class DynamicImageView extends DynamicBaseWidget {

    public DynamicImageView(Context context) {
        super(context);
    }
}
