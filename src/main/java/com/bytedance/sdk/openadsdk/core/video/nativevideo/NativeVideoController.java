package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.ItemVideoController;
import com.bykv.vk.openvk.component.video.api.render.VideoController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.video.player2.BaseVideoPlayer;

/**
 * The player of a native ad's video view: it plays the ad's video in its container (a TextureView), and is the
 * video controller its ad view and the reports hold.
 */
public class NativeVideoController extends BaseVideoPlayer implements VideoController, ItemVideoController {
    public NativeVideoController(Context context, FrameLayout container, AdModel adModel) {
        super(context, container, adModel, null);
    }

    @Override
    public View getRenderView() {
        return getTextureView();
    }

    @Override
    public boolean isRenderReady() {
        return isAttached();
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        setMuted(!enabled);
    }

    @Override
    public long getActiveTime() {
        return getCurrentPosition();
    }

    @Override
    public boolean isForeground() {
        return isStarted() && !isPaused();
    }

    @Override
    public boolean isReady() {
        return isSeekable();
    }
}
