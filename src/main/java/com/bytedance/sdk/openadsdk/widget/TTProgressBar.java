/*
 * A plain ProgressBar made indeterminate at construction, so it spins without a progress value.
 */
package com.bytedance.sdk.openadsdk.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The SDK's loading spinner.
 */
public class TTProgressBar extends ProgressBar {
    public TTProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
