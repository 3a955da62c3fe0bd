package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** The video widget's view: the frame the player's view goes in. */
public class VideoWidgetView extends FrameLayout {
    private VideoWidget widget;

    public VideoWidgetView(Context context) {
        super(context);
    }

    public void setWidget(VideoWidget widget) {
        this.widget = widget;
    }

    public VideoWidget getWidget() {
        return widget;
    }
}
