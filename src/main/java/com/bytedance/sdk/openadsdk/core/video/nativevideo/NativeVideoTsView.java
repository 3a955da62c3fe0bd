package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;

/**
 * A native ad's video view: plays the ad's video in itself through its NativeVideoController, at once when
 * autoplay is on (once attached) or when started.
 */
public class NativeVideoTsView extends FrameLayout {
    protected final AdModel adModel;
    protected final String tag;
    private final NativeVideoController controller;
    private boolean autoPlay = true;
    private boolean quiet;
    private Object easyPlayableEventSender;

    public NativeVideoTsView(Context context, AdModel adModel, boolean isDraw, boolean fullScreen, String tag,
                             boolean isEncourage, boolean splash) {
        super(context);
        this.adModel = adModel;
        this.tag = tag;
        controller = new NativeVideoController(context, this, adModel);
    }

    public NativeVideoController getNativeVideoController() {
        return controller;
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setIsQuiet(boolean quiet) {
        this.quiet = quiet;
        controller.setMuted(quiet);
    }

    public void setEasyPlayableEventSender(Object sender) {
        this.easyPlayableEventSender = sender;
    }

    /** Plays the ad's video from the position; false when the ad has none. */
    public boolean play(long position) {
        if (adModel == null || VideoInfo.getOrCreateModel(adModel) == null) {
            return false;
        }
        VideoSourceConfig config = VideoInfo.createRequest(1, adModel);
        config.setCacheTime(position);
        config.setMuted(quiet);
        return controller.play(config);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && !controller.isStarted()) {
            play(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.pause();
    }
}
