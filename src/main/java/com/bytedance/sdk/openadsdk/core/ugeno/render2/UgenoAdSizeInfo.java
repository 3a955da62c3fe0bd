package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;

/** A template render's size, with the frame the ad's video plays in when the template has one. */
public class UgenoAdSizeInfo extends AdSizeInfo {
    private FrameLayout videoContainer;

    public void setVideoContainer(FrameLayout videoContainer) {
        this.videoContainer = videoContainer;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }
}
