package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.ItemVideoController;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;

/**
 * A native ad's video view: plays the ad's video in itself through its NativeVideoController, at once when
 * autoplay is on (once attached) or when started, with the template's panel over it. It tells its listeners how
 * the video goes (start, progress, completion, errors, pause) and a tap on it is a click on the ad's creative.
 */
public class NativeVideoTsView extends FrameLayout {
    /** A tap on the video: the ad's creative was clicked (type 1: the video). */
    public interface CreativeClickListener {
        void onCreativeClick(View view, int type);
    }

    /** The video's state on each progress: playing, total and current position (ms), start time, and flags. */
    public interface StatusCallback {
        void onStatus(boolean isPlaying, long playTotalTime, long playCurrentTime, long startTime,
                      boolean isChangeOver, boolean includeLoading);
    }

    protected final AdModel adModel;
    protected final String tag;
    private final NativeVideoController controller;
    private final UGenVideoPanelView panelView;
    private boolean autoPlay = true;
    private boolean quiet;
    private Object easyPlayableEventSender;
    private ViewGroup registerContainer;
    private BaseAdView nativeAd;
    private CreativeClickListener creativeClickListener;
    private StatusCallback statusCallback;
    private ItemVideoController.VideoAdListener videoAdListener;
    private ItemVideoController.VideoAdInteractionListener videoAdInteractionListener;
    private long startTime;
    /** Whether the video plays again from its start when it ends. */
    private boolean looping;

    public NativeVideoTsView(Context context, AdModel adModel, boolean isDraw, boolean fullScreen, String tag,
                             boolean isEncourage, boolean splash) {
        super(context);
        this.adModel = adModel;
        this.tag = tag;
        controller = new NativeVideoController(context, this, adModel);
        panelView = new UGenVideoPanelView(context);
        addView(panelView);
        controller.setListener(new VideoPlayer.Listener() {
            @Override
            public void onProgress(long position, long duration) {
                if (videoAdListener != null) {
                    videoAdListener.onVideoProgress(position, duration);
                }
                if (statusCallback != null) {
                    statusCallback.onStatus(controller.isStarted() && !controller.isPaused(), duration, position,
                            startTime, false, controller.isBuffering());
                }
            }

            @Override
            public void onComplete() {
                if (videoAdListener != null) {
                    videoAdListener.onVideoComplete();
                }
                if (looping) {
                    controller.retryPlay();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (videoAdInteractionListener != null) {
                    videoAdInteractionListener.onVideoStatusChanged(code, (int) controller.getCurrentPosition());
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creativeClickListener != null) {
                    creativeClickListener.onCreativeClick(v, 1);
                }
            }
        });
    }

    public NativeVideoController getNativeVideoController() {
        return controller;
    }

    public UGenVideoPanelView getGenVideoPanelView() {
        return panelView;
    }

    /** The container the publisher registered the ad in: the video plays on show only while it is shown. */
    public void setRegisterContainer(ViewGroup container) {
        this.registerContainer = container;
    }

    /** The native ad whose video this is. */
    public void setVideoAdClickListenerTTNativeAd(BaseAdView ad) {
        this.nativeAd = ad;
    }

    public void setAdCreativeClickListener(CreativeClickListener listener) {
        this.creativeClickListener = listener;
    }

    public void setControllerStatusCallBack(StatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setVideoAdLoadListener(ItemVideoController.VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setVideoAdInteractionListener(ItemVideoController.VideoAdInteractionListener listener) {
        this.videoAdInteractionListener = listener;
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
        return play(position, autoPlay, looping);
    }

    /** The same, with the request's autoplay flag, and whether the video plays again when it ends. */
    public boolean play(long position, boolean autoPlay, boolean looping) {
        if (adModel == null || VideoInfo.getOrCreateModel(adModel) == null) {
            return false;
        }
        VideoSourceConfig config = VideoInfo.createRequest(1, adModel);
        config.setCacheTime(position);
        config.setAutoPlay(autoPlay);
        config.setMuted(quiet);
        this.looping = looping;
        boolean started = controller.play(config);
        if (started) {
            startTime = System.currentTimeMillis();
            if (videoAdListener != null) {
                videoAdListener.onVideoStart();
            }
        }
        return started;
    }

    /** The ad was clicked and its page opens: the video pauses. */
    public void onAdClicked() {
        if (controller.isStarted() && !controller.isPaused()) {
            controller.pause();
            if (videoAdListener != null) {
                videoAdListener.onVideoPause();
            }
        }
    }

    /** The ad showed: its video plays when autoplay is on and the registered container is shown. */
    public void onAdShow() {
        if (autoPlay && !controller.isStarted() && (registerContainer == null || registerContainer.isShown())) {
            play(0);
        }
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
