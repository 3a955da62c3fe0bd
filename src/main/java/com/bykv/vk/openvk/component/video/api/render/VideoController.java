package com.bykv.vk.openvk.component.video.api.render;

import android.view.View;

/**
 * The view a video renders into, and its sound.
 */
public interface VideoController {
    View getRenderView();

    /** The render view exists and is attached. */
    boolean isRenderReady();

    void setSoundEnabled(boolean enabled);
}
