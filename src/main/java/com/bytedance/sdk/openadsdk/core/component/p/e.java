/*
 * Adapts a native video ad to the app-facing ad interfaces by wrapping a NativeExpressVideoView
 * that the super call creates, and it decides the wrapper's autoplay flags once at construction.
 * getAdView() builds a video view on demand, or a live web view for live ads, and wires its click,
 * status, load and interaction callbacks back to this object, which passes them on to the app's
 * AdVideoListener and turns progress into a seconds countdown. Video views, the live view and the
 * container are held through weak references, and every reader handles both an unset reference and
 * a cleared one. The video panel needs both a container from registerViewForInteraction() and a
 * video view from p(boolean), so both of them try the bind and it takes effect on whichever call
 * comes second. Playback snapshots go into the ProcessState handed out by getState(), and the
 * lazily built media reporter sends playback events against the current view's player.
 */
package com.bytedance.sdk.openadsdk.core.component.p;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bykv.vk.openvk.component.video.api.controller.ItemVideoController;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoAd;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;
import com.bytedance.sdk.openadsdk.adapi.nativead.NativeAdDelegate;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdEventListener;
import com.bytedance.sdk.openadsdk.adapi.nativead.listener.VideoCountdownListener;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.MediaVideoReporter;
import com.bytedance.sdk.openadsdk.api.open.ad.AltComponentAd;
import com.bytedance.sdk.openadsdk.api.open.ad.ComponentAd;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdVideoListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ExpressViewController;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.log.CrashReporter;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.live.EcMallWebView;
import com.bytedance.sdk.openadsdk.core.live.check.LiveAdUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeDrawVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.core.video.util.VideoAdUtils;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.api.custom.nativead.binder.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.MediationNativeManager;
import com.bytedance.sdk.openadsdk.stats.counter.VideoReporter;
import com.bytedance.sdk.openadsdk.stats.report.PlayRecord;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class e extends NativeAdDelegate implements ItemVideoController.VideoAdListener, ItemVideoController.VideoAdInteractionListener, VideoAd, ProcessState.StateSource, ComponentAd, AltComponentAd {

    /**
     * Ad type from the constructor; it picks the status name of a plain video view, the live web
     * view's mode, the special autoplay branch for type 5 and the crash report's session id.
     */
    int e_3;

    /**
     * Slot config from the constructor; its autoplay flag is consulted for ad type 5, and it is
     * handed to the video panel when the panel is bound.
     */
    RenderConfig yp_3;

    /**
     * Sub type derived from the model at construction; it keys the autoplay policy, the mute
     * setting of each new video view and the crash report's scene code.
     */
    private int settingsType;

    /**
     * Holds {width, height} after the first non-null resolve and is shared by both size getters.
     */
    private int[] videoSize = null;

    private boolean urlResolved = false;

    /**
     * Weak so this ad does not keep the view alive; it stays null until p(...) stores a view, and
     * it can be cleared later by the garbage collector.
     */
    private WeakReference<NativeVideoTsView> videoViewRef = null;

    /**
     * Lets getWebView() reuse one live view for as long as something else still holds it.
     */
    private WeakReference<View> webViewRef = null;

    /**
     * Set only by registerViewForInteraction(); until then bindVideoPanel() returns without doing
     * anything.
     */
    private volatile WeakReference<ViewGroup> containerRef = null;

    /**
     * Playback snapshot written by the status callback set up in getAdView() and returned as is by
     * getState().
     */
    protected ProcessState p_8;

    private AdVideoListener listener;

    private VideoCountdownListener countdownListener;

    /**
     * Last second value delivered to the countdown listener; updateCountdown() compares against it
     * so that only changes are sent.
     */
    private volatile int lastCountdown;

    /**
     * Only ever set to true, by updateCountdown() on reaching 0 or by onVideoComplete(), and
     * nothing here clears it, so each instance runs its countdown through once.
     */
    private volatile boolean countdownFinished;

    /**
     * Built on the first call to getMediaReporter() that finds reports enabled and reused after
     * that.
     */
    private MediaVideoReporter mediaReporter;

    /**
     * Registered with the wrapper in the constructor. Both click callbacks pause the current video
     * view and the show callback starts it, and each does nothing once the view is gone.
     */
    private AdInteractionListener adInteractionListener =
            new AdInteractionListener() {
                @Override
                public void onAdClicked(View view, BaseAdView playableAdType) {
                    // Both checks are needed: the reference is null until a video view has been
                    // stored, and a stored reference can still return null once the view is
                    // collected.
                    if (videoViewRef == null) {
                        return;
                    }
                    NativeVideoTsView v = videoViewRef.get();
                    if (v == null) {
                        return;
                    }
                    v.onAdClicked();
                }

                @Override
                public void onAdCreativeClick(View view, BaseAdView playableAdType) {
                    if (videoViewRef == null) {
                        return;
                    }
                    NativeVideoTsView v = videoViewRef.get();
                    if (v == null) {
                        return;
                    }
                    v.onAdClicked();
                }

                @Override
                public void onAdShow(BaseAdView playableAdType) {
                    if (videoViewRef == null) {
                        return;
                    }
                    NativeVideoTsView v = videoViewRef.get();
                    if (v != null) {
                        v.onAdShow();
                    }
                }
            };

    /**
     * Field initializers run after the super constructor returns, so getDelegate() already yields the
     * wrapper built in the super call, and the constructor body can use adWrapper. The listener
     * field above is initialized first, which is harmless because it reads videoViewRef only when
     * a callback fires.
     */
    private NativeExpressVideoView adWrapper = (NativeExpressVideoView) getDelegate();

    public e(Context context, AdModel model, int adType, RenderConfig adSlot) {
        super(new NativeExpressVideoView(context, model, adType, adSlot, true));
        // Hands this ad to the wrapper's express view controller so that it can call back into
        // this object.
        adWrapper.getExpressViewController().setAd(this);
        this.e_3 = adType;
        this.yp_3 = adSlot;
        p_8 = new ProcessState();
        settingsType = AppUtils.getSubType(model);
        // Depends on adWrapper, which its field initializer already set before this body runs, and
        // on settingsType from the line above.
        applyAutoPlayPolicy(settingsType);
        // Registered last, after the autoplay flags are set.
        adWrapper.setMediaCallback(adInteractionListener);
    }

    /**
     * Only stores the reference; unlike p(boolean) it neither gives the view to the wrapper nor
     * tries to bind the panel.
     */
    public void p(NativeVideoTsView videoView) {
        videoViewRef = new WeakReference<>(videoView);
    }

    /**
     * Current video view, or null when none was stored or the stored one has been collected.
     */
    public NativeVideoTsView l_() {
        return videoViewRef != null ? videoViewRef.get() : null;
    }

    public int av() {
        return e_3;
    }

    public int t() {
        return settingsType;
    }

    @Override
    public boolean isUrlResolved() {
        return urlResolved;
    }

    /**
     * Builds a new view on every call and replaces any earlier reference, so the old view is no
     * longer reachable from this ad; a draw view is built from the context and the model alone.
     */
    public NativeVideoTsView p(final boolean isDraw) {
        NativeVideoTsView videoView;
        if (isDraw) {
            videoView = new NativeDrawVideoTsView(adWrapper.getContext(), adWrapper.getAdModel());
        } else {
            videoView = new NativeVideoTsView(adWrapper.getContext(), adWrapper.getAdModel(), false, false, AppUtils.getStatusName(e_3), false, false);
        }
        videoViewRef = new WeakReference<>(videoView);
        // The wrapper gets the same weak reference, so both see the same view and both lose it
        // together.
        adWrapper.setVideoView(videoViewRef);
        adWrapper.bindVideoView();
        // Succeeds only if registerViewForInteraction() has already stored a container; otherwise
        // that later call binds the panel.
        bindVideoPanel();
        return videoView;
    }

    @Override
    public void registerViewForInteraction(
            ViewGroup container,
            List<View> clickViews,
            List<View> creativeViews,
            List<View> dislike,
            List<View> otherViews,
            View logoView,
            AdInteractionListener adInteractionListener
    ) {
        // The container is stored before the bind attempt so bindVideoPanel() can find it; the
        // attempt then works only if a video view already exists.
        containerRef = new WeakReference<>(container);
        bindVideoPanel();
        // The superclass registration runs after the panel bind, so the panel is already a click
        // view when registration happens.
        super.registerViewForInteraction(container, clickViews, creativeViews, dislike, otherViews, logoView, adInteractionListener);
    }

    /**
     * Does nothing unless the container, the video view, the express view controller and the panel
     * all exist. Repeated calls bind the same panel again.
     */
    private void bindVideoPanel() {
        if (containerRef == null) {
            return;
        }
        ViewGroup container = containerRef.get();
        if (container == null) {
            return;
        }
        if (videoViewRef == null) {
            return;
        }
        NativeVideoTsView videoView = videoViewRef.get();
        if (videoView == null) {
            return;
        }
        ExpressViewController expressView = adWrapper.getExpressViewController();
        if (expressView == null) {
            return;
        }
        UGenVideoPanelView videoPanelView = videoView.getGenVideoPanelView();
        if (videoPanelView == null) {
            return;
        }
        // The panel receives the slot config and becomes one of the controller's click views, and
        // the video view learns which container it was registered in.
        videoPanelView.setAdSlot(yp_3);
        expressView.addClickView(videoPanelView);
        videoView.setRegisterContainer(container);
    }

    /**
     * Returns the live view still held by the weak reference, or builds a new one; its mode
     * argument is 6 when the ad type is 9 and 1 for any other type, so e_3 == 5 gives 1.
     */
    private View getWebView() {
        View liveView = null;
        if (webViewRef != null) {
            liveView = webViewRef.get();
        }
        if (liveView != null) {
            return liveView;
        }
        liveView = new EcMallWebView(
                adWrapper.getContext(), adWrapper.getAdModel(), e_3 == 9 ? 6 : 1);
        webViewRef = new WeakReference<View>(liveView);
        return liveView;
    }

    /**
     * Tries in order: null without a model or context, the live web view for a live ad, then a
     * video view only when the model has video; a model without video also ends in null.
     */
    @Override
    public View getAdView() {
        if (adWrapper.getAdModel() == null) {
            return null;
        }
        if (adWrapper.getContext() == null) {
            return null;
        }
        if (LiveAdUtils.isLiveAd(adWrapper.getAdModel())) {
            return getWebView();
        }
        NativeVideoTsView videoView = null;
        if (n_()) {
            try {
                NativeVideoTsView existingView = videoViewRef != null ? videoViewRef.get() : null;
                // A cached view is returned as is, which skips the listener setup, the crash
                // report's meta info and the readiness check below.
                if (existingView != null) {
                    return existingView;
                }
                // Builds a plain view, not a draw view, and stores it in videoViewRef before any
                // of the setup below can fail.
                videoView = p(false);
                videoView.setVideoAdClickListenerTTNativeAd(this);
                videoView.setAdCreativeClickListener(
                        new NativeVideoTsView.CreativeClickListener() {
                            @Override
                            public void onCreativeClick(View view, int type) {
                                // The controller is checked on each click because the callback can
                                // fire at any later time.
                                if (adWrapper.getExpressViewController() != null) {
                                    adWrapper.getExpressViewController().onCreativeClick(view, type);
                                }
                            }
                        });
                // Resets the shared play time setting to -1 before the new view is configured.
                SdkSettings.getInstance().setVideoPlayTime(-1L);
                videoView.setControllerStatusCallBack(
                        new NativeVideoTsView.StatusCallback() {
                            @Override
                            public void onStatus(
                                    boolean isPlaying,
                                    long playTotalTime,
                                    long playCurrentTime,
                                    long startTime,
                                    boolean isChangeOver,
                                    boolean includeLoading) {
                                // Keeps a snapshot of playback state in p_8, which getState() hands out.
                                if (p_8 != null) {
                                    p_8.foreground = isPlaying;
                                    p_8.bootTime = playTotalTime;
                                    p_8.activeTime = playCurrentTime;
                                    p_8.lastUpdated = startTime;
                                    p_8.running = isChangeOver;
                                    p_8.dataEnabled = includeLoading;
                                }
                            }
                        });
                // Routes the view's load and interaction callbacks to this object, whose onVideo*
                // methods below forward them to the app listener.
                videoView.setVideoAdLoadListener(this);
                videoView.setVideoAdInteractionListener(this);
                // For ad type 5, the slot's autoplay decides when the wrapper's autoPlayNow is set.
                // Every other case uses the wrapper's autoPlay.
                if (5 == e_3) {
                    videoView.setIsAutoPlay(
                            adWrapper.isAutoPlayNow()
                                    ? yp_3.isAutoPlay()
                                    : adWrapper.isAutoPlay());
                } else {
                    videoView.setIsAutoPlay(adWrapper.isAutoPlay());
                }

                // Muting follows the settings for this ad's sub type.
                videoView.setIsQuiet(AppContext.getSettings().isVideoMuted(settingsType));
                AdStatusHandler adStatusHandler = adWrapper.getExpressViewController().getStatusHandler();
                if (adStatusHandler != null) {
                    adStatusHandler.setVideoAd(this);
                }
            } catch (Exception e) {
                // Any exception in the setup drops the new view, so the check below returns null;
                // the reference stored by p(false) is left in place.
                videoView = null;
            }
        }

        // Runs for every model that reaches this point, with or without video, so crash reports
        // carry this ad's model, type and sub type.
        CrashReporter.getInstance().withMetaInfo(adWrapper.getAdModel()).withSessionId(e_3).withSceneCode(settingsType);
        // A newly built view is returned only if videoView.play(0L, true, false) returns true.
        // Otherwise the caller gets null, although videoViewRef already points at the new view.
        if (
                n_()
                        && videoView != null
                        && videoView.play(
                        0L,
                        true,
                        false)) {
            return videoView;
        }
        return null;
    }

    /**
     * True when the model has video; getAdView() uses it to decide whether to build a video view
     * at all.
     */
    boolean n_() {
        return AdModel.hasVideo(adWrapper.getAdModel());
    }

    // 根据自动播放策略设置自动播放
    private void applyAutoPlayPolicy(int settingsType) {
        // Maps the resolved policy as follows: 3 turns both flags off; 1 enables autoplay only on
        // Wi-Fi; 2 enables it on an ethernet, Wi-Fi or mobile connection; 4 sets only autoPlayNow;
        // 5 sets only autoPlay on Wi-Fi or mobile. For example, policy 1 without Wi-Fi matches no
        // branch, as does any other value, and the wrapper's flags are left as they were.
        int auto =
                AppContext.getSettings().resolveType(settingsType);
        if (3 == auto) {
            adWrapper.setAutoPlayNow(false);
            adWrapper.setAutoPlay(false);
        } else if (1 == auto && DeviceUtils.isWifiConnected(adWrapper.getContext())) {
            adWrapper.setAutoPlayNow(false);
            adWrapper.setAutoPlay(true);
        } else if (2 == auto) {
            if (
                    DeviceUtils.isEthernetConnected(adWrapper.getContext())
                            || DeviceUtils.isWifiConnected(adWrapper.getContext())
                            || DeviceUtils.isMobileConnected(adWrapper.getContext())) {
                adWrapper.setAutoPlayNow(false);
                adWrapper.setAutoPlay(true);
            }
        } else if (4 == auto) {
            adWrapper.setAutoPlayNow(true);
        } else if (5 == auto) {
            if (
                    DeviceUtils.isWifiConnected(adWrapper.getContext())
                            || DeviceUtils.isMobileConnected(adWrapper.getContext())) {
                adWrapper.setAutoPlay(true);
            }
        }
    }

    /**
     * A null listener is allowed, because every forwarding method below checks for it.
     */
    @Override
    public void setVideoAdListener(AdVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0.0 for a model without video, and otherwise the video's length, which callers
     * treat as seconds.
     */
    @Override
    public double getVideoDuration() {
        if (!AdModel.hasVideo(adWrapper.getAdModel())) {
            return 0.0;
        }
        return AdModel.getVideoDuration(adWrapper.getAdModel());
    }

    /**
     * Falls back to 1280 when no size resolves, the array is shorter than two, or resolving
     * throws; getVideoHeight() pairs this with 720.
     */
    @Override
    public int getVideoWidth() {
        try {
            // The resolved size is cached only when non-null. A null result is retried on every
            // call, and both getVideoWidth() and getVideoHeight() share the cache.
            if (videoSize == null) {
                videoSize = resolveVideoSize();
            }
            return videoSize != null && videoSize.length >= 2 ? videoSize[0] : 1280;
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{52758, 66, 66, 80, 115, 115, 114, 87, 114, 95, 123, 102, 122}), decrypt_string.decrypt(new int[]{55195, 252, 254, 239, 218, 255, 205, 242, 254, 236, 204, 242, 255, 239, 243, 187, 254, 233, 233, 244, 233}), e);
            return 1280;
        }
    }

    /*
     * 解析视频宽高，返回 {宽, 高}
     * */
    private int[] resolveVideoSize() {
        int[] resolutions = null;

        // Source order: interaction type 166 with video reads the video info directly; otherwise a
        // full-screen model in orientation mode 1 with a backup model uses the backup's
        // resolution; otherwise the main video model's. Returns null when none applies, and the
        // getters then use their defaults.
        if (adWrapper.getAdModel() != null) {
            if (adWrapper.getAdModel().getInteractionType() == 166 && AdModel.hasVideo(adWrapper.getAdModel())) {
                int height = VideoInfo.getVideoHeight(adWrapper.getAdModel());
                int width = VideoInfo.getVideoWidth(adWrapper.getAdModel());
                // Height is read before width, but the array is still built width first to match
                // getVideoWidth() and getVideoHeight().
                resolutions = new int[]{width, height};
            } else if (adWrapper.getAdModel().getFullScreen() == 1 && adWrapper.getAdModel().getOrientationMode() == 1 && VideoInfo.getBackupModel(adWrapper.getAdModel()) != null) {
                resolutions = VideoInfo.getBackupModel(adWrapper.getAdModel()).parseResolution();
            } else if (VideoInfo.getOrCreateModel(adWrapper.getAdModel()) != null) {
                resolutions = VideoInfo.getOrCreateModel(adWrapper.getAdModel()).parseResolution();
            }
        }
        return resolutions;
    }

    /**
     * Shares the cache with getVideoWidth(), so whichever getter runs first resolves the size for
     * both.
     */
    @Override
    public int getVideoHeight() {
        try {
            if (videoSize == null) {
                videoSize = resolveVideoSize();
            }
            return videoSize != null && videoSize.length >= 2 ? videoSize[1] : 720;
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{41968, 164, 164, 182, 149, 149, 148, 177, 148, 185, 157, 128, 156}), decrypt_string.decrypt(new int[]{34623, 88, 90, 75, 126, 91, 105, 86, 90, 72, 119, 90, 86, 88, 87, 75, 31, 90, 77, 77, 80, 77}), e);
            return 720;
        }
    }

    /**
     * Setting a listener can turn the countdown on, since isCountdownEnabled() requires one.
     */
    @Override
    public void setCountdownListener(VideoCountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    /**
     * Returns null unless the model's reports are on. The reporter is created once and reused, so
     * its startTime persists across calls.
     */
    @Override
    public MediaVideoReporter getMediaReporter() {
        if (
                !AdModel.isLoadReportEnabled(adWrapper.getAdModel())) {
            return null;
        }
        if (mediaReporter == null) {
            mediaReporter = new MediaVideoReporter() {
                // A value of 0 means not started; onStart sets it, and onPause, onResume,
                // onComplete, onBreak and onBuffer set it to now if it is still 0, so their first
                // elapsed time starts near zero.
                private long startTime = 0;

                @Override
                public String getVideoUrl() {
                    // Returns a URL only when the model exists and its media flag is 1; in every
                    // other case the result is null.
                    if (adWrapper.getAdModel() != null && adWrapper.getAdModel().getMediaExtraFlag() == 1) {
                        if (VideoInfo.getOrCreateModel(adWrapper.getAdModel()) == null) {
                            return null;
                        }
                        // Once set, this flag stays true, and isUrlResolved() reports it. It is set
                        // only when the model's media flag is 1 and a video model exists.
                        if (!urlResolved) {
                            urlResolved = true;
                        }
                        return VideoInfo.getVideoUrl(adWrapper.getAdModel());
                    }
                    return null;
                }

                @Override
                public void onStart() {
                    // Restarts the clock on every start, so later durations are measured from the
                    // most recent onStart.
                    startTime = SystemClock.elapsedRealtime();
                    PlayRecord.Event params = new PlayRecord.Event();
                    params.setCompleted(true);
                    params.setSuccess(true);
                    // player() is null when no video view is current, and the report receives that
                    // null.
                    VideoReporter.reportPlayFirst(player(), params);
                }

                @Override
                public void onPause(long currentPlayPosition) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // Elapsed time since start minus the play position, floored at 0: 20000 ms
                    // since start at position 15000 gives 5000, while at position 25000 it gives
                    // -5000 and is reported as 0.
                    long totalPlayDuration = SystemClock.elapsedRealtime() - startTime - currentPlayPosition;
                    totalPlayDuration = totalPlayDuration >= 0 ? totalPlayDuration : 0;
                    PlayRecord.Event params = new PlayRecord.Event();
                    params.setPosition(currentPlayPosition);
                    // The video's length in seconds is converted to milliseconds: 15.7 becomes
                    // 15700 ms.
                    params.setTimestamp((long) (e.this.getVideoDuration() * 1000));
                    params.setDuration(totalPlayDuration);
                    params.setSuccess(true);
                    VideoReporter.reportPlayProgress(player(), params);
                }

                @Override
                public void onResume(long currentPlayPosition) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // Same computation as onPause, but sent as a status report instead of a
                    // progress report.
                    long totalPlayDuration = SystemClock.elapsedRealtime() - startTime - currentPlayPosition;
                    totalPlayDuration = totalPlayDuration >= 0 ? totalPlayDuration : 0;
                    PlayRecord.Event params = new PlayRecord.Event();
                    params.setPosition(currentPlayPosition);
                    params.setTimestamp((long) (e.this.getVideoDuration() * 1000));
                    params.setDuration(totalPlayDuration);
                    params.setSuccess(true);

                    VideoReporter.reportPlayStatus(player(), params);
                }

                @Override
                public void onComplete() {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    // The whole video length serves as both the position and the subtracted time;
                    // a 30.0 s video gives 30000 ms, so 32000 ms since start reports a duration of
                    // 2000.
                    long videoTime = (long) (e.this.getVideoDuration() * 1000);
                    long totalPlayDuration = SystemClock.elapsedRealtime() - startTime - videoTime;
                    totalPlayDuration = totalPlayDuration >= 0 ? totalPlayDuration : 0;
                    PlayRecord.Event params = new PlayRecord.Event();
                    params.setPosition(videoTime);
                    params.setTimestamp(videoTime);
                    params.setDuration(totalPlayDuration);
                    params.setState(0);
                    params.setSuccess(true);
                    VideoReporter.reportPlayFinish(player(), params);
                }

                @Override
                public void onBreak(long currentPosition) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    long videoTime = (long) (e.this.getVideoDuration() * 1000);
                    // Unlike onComplete, the subtracted time is the break position, while the
                    // timestamp still carries the full video length.
                    long totalPlayDuration = SystemClock.elapsedRealtime() - startTime - currentPosition;
                    totalPlayDuration = totalPlayDuration >= 0 ? totalPlayDuration : 0;
                    PlayRecord.Event params = new PlayRecord.Event();
                    params.setPosition(currentPosition);
                    params.setTimestamp(videoTime);
                    params.setDuration(totalPlayDuration);
                    params.setCode(0);
                    params.setState(0);
                    params.setSuccess(true);

                    VideoReporter.reportPlayExtras(player(), params, (Map<String, Object>) null);
                }

                @Override
                public void onAutoPlay() {
                    // The event is reported even when no video model exists; only the tracking
                    // request below needs one.
                    AdEventSender.reportDurationWithPermission(adWrapper.getAdModel(), AppUtils.getEventTag(adWrapper.getAdModel()), decrypt_string.decrypt(new int[]{53679, 201, 202, 202, 203, 240, 206, 218, 219, 192, 240, 223, 195, 206, 214}), 0L, 0, null);
                    if (VideoInfo.getOrCreateModel(adWrapper.getAdModel()) == null) {
                        return;
                    }
                    VideoSourceConfig sourceConfig = VideoInfo.createRequest(4, adWrapper.getAdModel());
                    AdModel adModel = adWrapper.getAdModel();
                    sourceConfig.putExtra(decrypt_string.decrypt(new int[]{41344, 237, 225, 244, 229, 242, 233, 225, 236, 223, 237, 229, 244, 225}), adModel);
                    com.bytedance.sdk.openadsdk.api.model.event.AdEvent adSlot = adWrapper.getAdModel().getAdEvent();
                    // Falls back to 0 when the model has no ad event.
                    Integer mMaterialId = 0;
                    if (adSlot != null) {
                        mMaterialId = adSlot.getEventType();
                    }
                    sourceConfig.putExtra(decrypt_string.decrypt(new int[]{14082, 99, 102, 93, 113, 110, 109, 118}), mMaterialId);
                    sourceConfig.setPosition(-1);
                    VideoReporter.startTracking(adWrapper.getAdModel(), player(), sourceConfig);

                }

                @Override
                public void onVideoChecks(int videoChecks, int browserNum) {
                    // The first three entries are always added, while file size and resolution are
                    // added only when a video model exists.
                    Map<String, Object> ext = new HashMap<>();

                    String creativeId = adWrapper.getAdModel().getStatusKey();
                    ext.put(decrypt_string.decrypt(new int[]{28495, 44, 61, 42, 46, 59, 38, 57, 42, 16, 38, 43}), creativeId);
                    ext.put(decrypt_string.decrypt(new int[]{54530, 103, 112, 112, 109, 112, 93, 97, 109, 102, 103}), videoChecks);
                    ext.put(decrypt_string.decrypt(new int[]{277, 112, 109, 97, 103, 116, 74, 112, 103, 103, 122, 103, 74, 118, 122, 113, 112}), browserNum);

                    VideoModel videoModel = VideoInfo.getOrCreateModel(adWrapper.getAdModel());

                    if (videoModel != null) {
                        Long fileSize = videoModel.getFileSize();
                        ext.put(decrypt_string.decrypt(new int[]{30324, 2, 29, 16, 17, 27, 43, 7, 29, 14, 17}), fileSize);
                        String resolution = videoModel.getResolution();
                        ext.put(decrypt_string.decrypt(new int[]{37691, 77, 82, 95, 94, 84, 100, 73, 94, 72, 84, 87, 78, 79, 82, 84, 85}), resolution);
                    }
                    AdEventSender.reportWithMap(adWrapper.getAdModel(), AppUtils.getEventTag(adWrapper.getAdModel()), decrypt_string.decrypt(new int[]{47478, 6, 26, 23, 15, 41, 5, 2, 23, 4, 2, 41, 19, 4, 4, 25, 4}), ext);
                }

                @Override
                public void onBuffer(long totalPlayDuration, int currentPlayPosition, int position) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    long videoTime = (long) (e.this.getVideoDuration() * 1000);
                    long playDuration = SystemClock.elapsedRealtime() - startTime - totalPlayDuration;
                    playDuration = playDuration >= 0 ? playDuration : 0;
                    PlayRecord.Event params = new PlayRecord.Event();
                    params.setDuration(playDuration);
                    params.setTimestamp(videoTime);
                    params.setPosition(totalPlayDuration);
                    params.setTotalCount(currentPlayPosition);
                    params.setBufferCount(position);
                    params.setSuccess(true);

                    VideoReporter.reportPlayEvent(player(), params, decrypt_string.decrypt(new int[]{40886, 213, 195, 197, 194, 217, 219, 211, 196, 150, 211, 196, 196, 217, 196}));
                }
            };
        }
        return mediaReporter;
    }

    /**
     * Notifies the app listener first, then forces a final 0 once if the countdown was still
     * running.
     */
    @Override
    public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete(e.this);
        }
        // 播放完成时结束倒计时
        if (isCountdownEnabled() && !countdownFinished) {
            countdownListener.onCountdown(0);
            countdownFinished = true;
        }
    }

    @Override
    public void onVideoStart() {
        if (listener != null) {
            listener.onVideoStart(e.this);
        }
    }

    /**
     * Reaches the app as an error carrying both codes.
     */
    @Override
    public void onVideoStatusChanged(int errorCode, int extraCode) {
        if (listener != null) {
            listener.onVideoError(errorCode, extraCode);
        }
    }

    @Override
    public void onVideoResume() {
        if (listener != null) {
            listener.onVideoResume(e.this);
        }
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause(e.this);
        }
    }

    @Override
    public void onVideoStop() {
        if (listener != null) {
            listener.onVideoStop(e.this);
        }
    }

    /**
     * The app listener gets the progress first; then the same values drive the countdown.
     */
    @Override
    public void onVideoProgress(long currentPlayDuration, long totalDuration) {
        if (listener != null) {
            listener.onVideoProgress(currentPlayDuration, totalDuration);
        }
        updateCountdown(currentPlayDuration, totalDuration);
    }

    /**
     * Enabled only when a model and a countdown listener both exist and the countdown type is 1
     * or 2.
     */
    private boolean isCountdownEnabled() {
        if (
                adWrapper.getAdModel() == null
                        || countdownListener == null) {
            return false;
        }
        int countdown = adWrapper.getAdModel().getCountdownType();
        return countdown == 1 || countdown == 2;
    }

    /**
     * Counts down whole seconds to the end of the video, or to the end of a 15 s (type 1) or 30 s
     * (type 2) window, whichever comes first. For example, with window 15000, total 60000 and
     * current 4200: (15000 - 4200) / 1000 = 10, since integer division drops the .8. With total
     * 12000 it counts to the video end instead: (12000 - 4200) / 1000 = 7.
     */
    private void updateCountdown(long currentPlayDuration, long totalDuration) {
        if (!isCountdownEnabled()) {
            return;
        }
        if (countdownFinished) {
            return;
        }

        int displaySeconds = 0;
        int settings = adWrapper.getAdModel().getCountdownType();
        long timeSeconds = 0;
        if (settings == 1) { // 显示15s倒计时
            timeSeconds = 15 * 1000;
        } else if (settings == 2) {  // 显示30s倒计时
            timeSeconds = 30 * 1000;
        }
        // The type here is always 1 or 2, since isCountdownEnabled() has just returned true.
        if (totalDuration <= timeSeconds) {
            displaySeconds = (int) ((totalDuration - currentPlayDuration) / 1000);
        } else {
            displaySeconds = (int) ((timeSeconds - currentPlayDuration) / 1000);
        }
        // Clamps positions past the end, e.g. current 16000 in a 15000 window gives (15000 -
        // 16000) / 1000 = -1, shown as 0, which ends the countdown.
        if (displaySeconds < 0) {
            displaySeconds = 0;
        }
        // The listener fires only when the shown second changes. lastCountdown starts at 0, so a
        // first computed value of 0 is not delivered here; onVideoComplete() still delivers 0 on
        // completion.
        if (displaySeconds == lastCountdown) {
            return;
        }
        // Reaching 0 ends the countdown for good, and later progress calls return at the
        // countdownFinished check.
        lastCountdown = displaySeconds;
        if (lastCountdown == 0) {
            countdownFinished = true;
        }
        countdownListener.onCountdown(lastCountdown);
    }


    /**
     * Starts from the map the wrapper returns and adds entries to it, creating a map only when an
     * entry must be added and the wrapper returned none; with nothing to add, a null from the
     * wrapper is returned as null.
     */
    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> mediaExtraInfo = adWrapper.getMediaExtraInfo();
        if (adWrapper.getAdModel() == null) {
            return mediaExtraInfo;
        }
        if (
                adWrapper.getAdModel().getAdDeepLink() != null) {
            if (mediaExtraInfo == null) {
                mediaExtraInfo = new HashMap<>();
            }
            // The deep link writes itself into a fresh JSON object, which is stored under a single
            // entry.
            JSONObject dynamicJson = new JSONObject();
            adWrapper
                    .getAdModel()
                    .getAdDeepLink()
                    .writeTo(dynamicJson);
            mediaExtraInfo.put(decrypt_string.decrypt(new int[]{57841, 150, 131, 158, 132, 129, 174, 152, 159, 151, 158}), dynamicJson);
            try {
                String liveUrl =
                        adWrapper.getAdModel().getAdDeepLink().getUrl();
                int liveType =
                        adWrapper.getAdModel().getLiveFlag();
                // The stored flag is true only when the reporter's status is 2 and it reports the
                // room playable; if either lookup throws, the trace is printed and this entry is
                // skipped.
                mediaExtraInfo.put(decrypt_string.decrypt(new int[]{35931, 55, 50, 45, 62, 4, 40, 46, 43, 43, 52, 41, 47, 4, 40, 58, 58, 40, 4, 55, 50, 45, 62}), AdReporter.getInstance().getStatus() == 2 && AdReporter.getInstance().isRoomPlayable(liveUrl, liveType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Safe to dereference, because a null model returned earlier. The report sizes are the
        // video's, for a live ad with a valid video.
        if (adWrapper.getAdModel().getInteractionType() == 166) {
            if (VideoAdUtils.hasValidVideo(adWrapper.getAdModel())) {
                int videoReportWidth = VideoInfo.getVideoWidth(adWrapper.getAdModel());
                int videoReportHeight = VideoInfo.getVideoHeight(adWrapper.getAdModel());
                if (mediaExtraInfo == null) {
                    mediaExtraInfo = new HashMap<>();
                }
                mediaExtraInfo.put(decrypt_string.decrypt(new int[]{60040, 228, 225, 254, 237, 215, 233, 253, 252, 224, 231, 250, 215, 238, 231, 228, 228, 231, 255, 237, 250, 215, 235, 231, 253, 230, 252}), videoReportWidth);
                mediaExtraInfo.put(decrypt_string.decrypt(new int[]{41660, 208, 213, 202, 217, 227, 203, 221, 200, 223, 212, 227, 223, 211, 201, 210, 200}), videoReportHeight);
            }
        }

        return mediaExtraInfo;
    }

    @Override
    public void bindMediationView(
            Activity activity,
            ViewGroup adContainerView,
            List<View> clickView,
            List<View> creativeView,
            List<View> sliders,
            AdInteractionListener interactionListener,
            MediationViewBinder mediationViewBinder) {
        // Any throwable from registration, the logo or the media view is printed and swallowed, so
        // part of the layout may already be bound when it stops.
        try {
            registerViewForInteraction(adContainerView, null, clickView, creativeView, sliders, null, interactionListener);
            // Without a binder, only registration happens and no views are placed.
            if (mediationViewBinder != null) {
                // A ViewGroup bind view is cleared and hosts a new ImageView sized 38 dp. An
                // ImageView bind view just gets the bitmap. Nothing happens when the ad has no
                // logo or the id is not found.
                if (getAdLogo() != null) {
                    View bindView = adContainerView.findViewById(mediationViewBinder.getLogoLayoutId());
                    if (bindView != null) {
                        bindView.setVisibility(View.VISIBLE);
                        if (bindView instanceof ViewGroup) {
                            ((ViewGroup) bindView).removeAllViews();
                            ImageView logoIv = new ImageView(adContainerView.getContext());
                            logoIv.setImageBitmap(getAdLogo());
                            logoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            ViewGroup.LayoutParams lp = bindView.getLayoutParams();
                            lp.width = DisplayUtils.dpToPxInt(adContainerView.getContext(), 38.0F);
                            lp.height = DisplayUtils.dpToPxInt(adContainerView.getContext(), 38.0F);
                            bindView.setLayoutParams(lp);
                            ((ViewGroup) bindView).addView(logoIv, -1, -1);
                        } else if (bindView instanceof ImageView) {
                            ((ImageView) bindView).setImageBitmap(getAdLogo());
                        }
                    }
                }
                // The media slot is filled only when getAdView() returns a view; it is detached
                // from any earlier parent first, because an Android view can have only one parent.
                FrameLayout mediaView = adContainerView.findViewById(mediationViewBinder.getMediaViewId());
                if (mediaView != null) {
                    View adView = getAdView();
                    if (adView == null) {
                        return;
                    }
                    DisplayUtils.removeFromParent(adView);
                    mediaView.removeAllViews();
                    mediaView.addView(adView, -1, -1);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void setAdEventListener(AdEventListener materialView) {
        if (this.adWrapper != null) {
            this.adWrapper.setAdEventListener(materialView);
        }
    }

    /**
     * Hands out the same object the status callback keeps updating, so callers see later changes.
     */
    @Override
    public ProcessState getState() {
        return p_8;
    }

    /**
     * Only the wrapper is destroyed; the references this ad holds are left as they are.
     */
    @Override
    public void destroy() {
        if (adWrapper != null) {
            adWrapper.destroy();
        }
    }

    /**
     * Returns a new default manager on each call.
     */
    @Override
    public MediationNativeManager getMediationManager() {
        return new MediationNativeManagerDefault();
    }

    /** The player of the current video view, which the video reports are kept for; null without one. */
    private NativeVideoController player() {
        NativeVideoTsView view = l_();
        return view == null ? null : view.getNativeVideoController();
    }

}
