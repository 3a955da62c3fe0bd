/*
 * Builds a fallback splash in layers: a dark background with a centred white title, then bind adds
 * the ad's image at the bottom and, for a video ad, a frame for a muted video between the image
 * and the title. bind then moves the view into the express view and turns taps into interactions
 * there. Video events go to the listener set with setVideoAdListener, which is read each time an
 * event fires, so it may be set before or after bind.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.ItemVideoController;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;

/**
 * The plain splash shown when the ad's template did not render: the ad's title over its loaded
 * image (or a dark background), and for a video ad its video (muted) behind it. It puts itself into the express
 * view; a tap on it is a click on the creative.
 */
public class SplashExpressBackupView extends FrameLayout {
    private final TextView titleView;
    /**
     * Null until bind sees a video ad with a video model, and getVideoController returns it as it
     * is.
     */
    private NativeVideoController videoController;
    private ItemVideoController.VideoAdListener videoAdListener;

    public SplashExpressBackupView(Context context) {
        super(context);
        setBackgroundColor(0xFF101820);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Fills the view from the ad and its loaded image, and puts it into the express view. */
    public void bind(ImageResult image, AdModel adModel, final NativeExpressView expressView) {
        // A missing or failed image adds no image view, so the dark background shows behind the
        // title.
        if (image != null && image.isSuccess()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The loaded bitmap is used first, and the raw bytes are decoded only when it is null.
            imageView.setImageBitmap(image.getBitmap() != null ? image.getBitmap()
                    : BitmapFactory.decodeByteArray(image.getData(), 0, image.getData().length));
            // Index 0 puts the image under every other child, including the title.
            addView(imageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adModel != null) {
            titleView.setText(adModel.getTitle());
            if (AdModel.hasVideo(adModel) && VideoInfo.getOrCreateModel(adModel) != null) {
                FrameLayout videoFrame = new FrameLayout(getContext());
                // Inserting at the title's index moves the title up one slot, so the video sits
                // above the image but under the title.
                addView(videoFrame, indexOfChild(titleView),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                videoController = new NativeVideoController(getContext(), videoFrame, adModel);
                videoController.setListener(new com.bykv.vk.openvk.component.video.api.player.VideoPlayer.Listener() {
                    @Override
                    public void onProgress(long position, long duration) {
                        if (videoAdListener != null) {
                            videoAdListener.onVideoProgress(position, duration);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (videoAdListener != null) {
                            videoAdListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A playback error reaches the listener as a stop, and its code and
                        // message are not passed on.
                        if (videoAdListener != null) {
                            videoAdListener.onVideoStop();
                        }
                    }
                });
                VideoSourceConfig config = VideoInfo.createRequest(1, adModel);
                // Muting is set on the config before play, so the video never starts with sound.
                config.setMuted(true);
                videoController.play(config);
            }
        }
        if (expressView != null) {
            // A view can have only one parent, and addView would throw if this view were still
            // attached elsewhere.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            expressView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The tap handler is set only when an express view is given, so without one this
            // method adds no click handling.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    expressView.performInteraction(v, 2, new com.bytedance.sdk.component.adexpress.ItemEvent());
                }
            });
        }
    }

    public ItemVideoController getVideoController() {
        return videoController;
    }

    public void setVideoAdListener(ItemVideoController.VideoAdListener listener) {
        this.videoAdListener = listener;
    }
}
