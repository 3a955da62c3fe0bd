/*
 * Adds video playback to the template express view. The constructor creates a
 * NativeVideoController over the view's video container and listens to it, and createRenderer
 * switches to the video renderer. Each successful render brings the container to the front and
 * starts a muted play. The player listener turns progress, completion and errors into the ad's
 * video callbacks and into status codes for the interaction listener. destroy sets released first,
 * then releases the player before the base teardown runs.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.view.View;

import com.bykv.vk.openvk.component.video.api.controller.ItemVideoController;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bytedance.sdk.openadsdk.adapi.nativead.AdRenderHandler;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;

/**
 * A template ad with a video: rendered with the video renderer, and once rendered its video plays
 * (muted) in the video container; the video listener hears start, progress, end and errors (as a
 * stop), the interaction listener a status change on each.
 */
public class NativeExpressVideoView extends NativeExpressView {
    private final NativeVideoController videoController;
    /**
     * Set by the first progress callback and never cleared, so the start status and onVideoStart
     * fire once per view.
     */
    private boolean started;
    private boolean released;

    public NativeExpressVideoView(boolean expressTypeTwo, Context context, AdModel adModel, AdEvent adEvent,
            String codeId) {
        super(expressTypeTwo, context, adModel, adEvent, codeId, true);
        // The cast holds because the base view creates its video container as a FrameLayout.
        videoController = new NativeVideoController(context, (android.widget.FrameLayout) getVideoContainer(), adModel);
        videoController.setListener(new VideoPlayer.Listener() {
            @Override
            public void onProgress(long position, long duration) {
                if (!started) {
                    started = true;
                    // Status 1 marks the start, 2 completion and 3 an error; each is sent with the
                    // position cast to int.
                    status(1, position);
                    if (videoAdListener != null) {
                        videoAdListener.onVideoStart();
                    }
                }
                if (videoAdListener != null) {
                    videoAdListener.onVideoProgress(position, duration);
                }
            }

            @Override
            public void onComplete() {
                // Completion reports the player's full duration as the position.
                status(2, videoController.getDuration());
                if (videoAdListener != null) {
                    videoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error is reported as a stop at the current position; the error's code and
                // message are not passed on.
                status(3, videoController.getCurrentPosition());
                if (videoAdListener != null) {
                    videoAdListener.onVideoStop();
                }
            }
        });
    }

    private void status(int status, long position) {
        if (videoAdInteractionListener != null) {
            videoAdInteractionListener.onVideoStatusChanged(status, (int) position);
        }
    }

    @Override
    public ItemVideoController getVideoController() {
        return videoController;
    }

    @Override
    protected AdRenderHandler createRenderer(Context context, RenderConfig config) {
        return new VideoExpressRenderer(context, adModel, config);
    }

    @Override
    protected void onRendered(View view, float width, float height) {
        super.onRendered(view, width, height);
        // The base has already added the rendered view; once destroy has run, no playback starts.
        if (released) {
            return;
        }
        // Brought to the front so the video shows above the template view the base just added.
        getVideoContainer().bringToFront();
        playVideo();
    }

    /** Plays the ad's video muted from the start; false when the ad has none. */
    public boolean playVideo() {
        // Returns false when there is no ad or no video model; otherwise it returns the result of
        // the controller's play.
        if (adModel == null || VideoInfo.getOrCreateModel(adModel) == null) {
            return false;
        }
        VideoSourceConfig config = VideoInfo.createRequest(1, adModel);
        config.setMuted(true);
        return videoController.play(config);
    }

    @Override
    public void destroy() {
        // The flag is set first, so an onRendered that arrives during teardown does not start the
        // video again.
        released = true;
        videoController.release();
        super.destroy();
    }
}
