package com.bytedance.sdk.openadsdk.core.component.p;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.component.utils.nb;
import com.bytedance.sdk.openadsdk.a.yp.yp.ck;
import com.bytedance.sdk.openadsdk.a.yp.yp_2;
import com.bytedance.sdk.openadsdk.core.g_2;
import com.bytedance.sdk.openadsdk.core.support.bk;
import com.bytedance.sdk.openadsdk.core.live.EcMallWebView;
import com.bytedance.sdk.openadsdk.core.live.check.ut;
import com.bytedance.sdk.openadsdk.core.u_2;
import com.bytedance.sdk.openadsdk.core.config.gg;
import com.bytedance.sdk.openadsdk.core.config.mk;
import com.bytedance.sdk.openadsdk.core.config.oi;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeDrawVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.core.z_2;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.report.dq;
import com.bytedance.sdk.openadsdk.util.mr;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class e extends yp_2 implements com.bykv.vk.openvk.component.video.api.ut.e.e_2, com.bykv.vk.openvk.component.video.api.ut.e.ut, com.bykv.vk.openvk.component.video.api.yp.p, com.bytedance.sdk.openadsdk.core.multipro.yp.p.p_2 {

    int e_3;

    com.bytedance.sdk.openadsdk.a.yp.e.yp yp_3;

    private int settingsType;

    /**
     * Cached {width, height}. Null means not resolved yet.
     */
    private int[] videoSize = null;

    private boolean urlResolved = false;

    /**
     * Views are held weakly so this object does not keep them alive. Every reader must handle a
     * null ref and a cleared one.
     */
    private WeakReference<NativeVideoTsView> videoViewRef = null;

    private WeakReference<View> webViewRef = null;

    private volatile WeakReference<ViewGroup> containerRef = null;

    protected com.bytedance.sdk.openadsdk.core.multipro.yp.p p_8;

    private com.bytedance.sdk.openadsdk.se.p.yp.p.p listener;

    private com.bytedance.sdk.openadsdk.se.p.yp.p.yp countdownListener;

    private volatile int lastCountdown;

    private volatile boolean countdownFinished;

    private com.bytedance.sdk.openadsdk.se.p.yp.yp.p mediaReporter;

    /**
     * Registered with the wrapper in the constructor. Both click callbacks call o() and the third
     * calls wo() on the current video view, and each does nothing once the view is gone.
     */
    private com.bytedance.sdk.openadsdk.u.p.yp.p.p adInteractionListener =
            new com.bytedance.sdk.openadsdk.u.p.yp.p.p(null) {
                @Override
                public void p(View view, ck playableAdType) {
                    if (videoViewRef == null) {
                        return;
                    }
                    if (videoViewRef.get() == null) {
                        return;
                    }
                    ((NativeVideoTsView) videoViewRef.get()).o();
                }

                @Override
                public void yp(View view, ck playableAdType) {
                    if (videoViewRef == null) {
                        return;
                    }
                    if (videoViewRef.get() == null) {
                        return;
                    }
                    ((NativeVideoTsView) videoViewRef.get()).o();
                }

                @Override
                public void p(ck playableAdType) {
                    if (videoViewRef == null) {
                        return;
                    }
                    NativeVideoTsView v = videoViewRef.get();
                    if (v != null) {
                        v.wo();
                    }
                }
            };

    /**
     * Field initializers run after the super constructor returns, so uu() already yields the
     * wrapper built in the super call, and the constructor body can use adWrapper. The listener
     * field above is initialized first, which is harmless because it reads videoViewRef only when
     * a callback fires.
     */
    private com.bytedance.sdk.openadsdk.core.x.e adWrapper = (com.bytedance.sdk.openadsdk.core.x.e) uu();

    e(Context context, gg model, int adType, com.bytedance.sdk.openadsdk.a.yp.e.yp adSlot) {
        super(new com.bytedance.sdk.openadsdk.core.x.e(context, model, adType, adSlot, true));
        adWrapper.g().p(this);
        this.e_3 = adType;
        this.yp_3 = adSlot;
        p_8 = new com.bytedance.sdk.openadsdk.core.multipro.yp.p();
        settingsType = bk.z(model);
        // Must run after settingsType is set, and after adWrapper is initialized, as both are read
        // here.
        applyAutoPlayPolicy(settingsType);
        adWrapper.p(adInteractionListener);
    }

    public void p(NativeVideoTsView videoView) {
        videoViewRef = new WeakReference<>(videoView);
    }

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
    public boolean m_() {
        return urlResolved;
    }

    public NativeVideoTsView p(final boolean isDraw) {
        NativeVideoTsView videoView;
        if (isDraw) {
            videoView = new NativeDrawVideoTsView(adWrapper.getContext(), adWrapper.u());
        } else {
            videoView = new NativeVideoTsView(adWrapper.getContext(), adWrapper.u(), false, false, bk.yp(e_3), false, false);
        }
        // videoViewRef must be set before bindVideoPanel, which reads it. Creating a view replaces
        // any earlier one held here.
        videoViewRef = new WeakReference<>(videoView);
        adWrapper.p(videoViewRef);
        adWrapper.ut();
        bindVideoPanel();
        return videoView;
    }

    @Override
    public void p(
            ViewGroup container,
            List<View> clickViews,
            List<View> creativeViews,
            List<View> dislike,
            List<View> otherViews,
            View logoView,
            com.bytedance.sdk.openadsdk.u.p.yp.p.p adInteractionListener
    ) {
        // Both this method and p(boolean) call bindVideoPanel, because the panel needs both the
        // container and the video view. Whichever call comes second does the binding.
        containerRef = new WeakReference<>(container);
        bindVideoPanel();
        super.p(container, clickViews, creativeViews, dislike, otherViews, logoView, adInteractionListener);
    }

    /**
     * Does nothing unless the container, the video view, the express view from g() and the panel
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
        g_2 expressView = adWrapper.g();
        if (expressView == null) {
            return;
        }
        UGenVideoPanelView videoPanelView = videoView.getGenVideoPanelView();
        if (videoPanelView == null) {
            return;
        }
        videoPanelView.setAdSlot(yp_3);
        expressView.p(videoPanelView);
        videoView.setRegisterContainer(container);
    }

    private View getWebView() {
        View liveView = null;
        if (webViewRef != null) {
            liveView = webViewRef.get();
        }
        if (liveView != null) {
            return liveView;
        }
        // Ad type 9 passes 6 to the web view and every other type passes 1. The view is held
        // weakly, so it is rebuilt after collection.
        liveView = new EcMallWebView(
                adWrapper.getContext(), adWrapper.u(), e_3 == 9 ? 6 : 1);
        webViewRef = new WeakReference<View>(liveView);
        return liveView;
    }

    /**
     * Returns null without a model or context. A live model gets the shared web view. Otherwise a
     * video view is returned only when n_() holds, and a failure during setup yields null.
     */
    @Override
    public View p() {
        if (adWrapper.u() == null) {
            return null;
        }
        if (adWrapper.getContext() == null) {
            return null;
        }
        if (ut.p(adWrapper.u())) {
            return getWebView();
        }
        NativeVideoTsView videoView = null;
        if (n_()) {
            try {
                NativeVideoTsView existingView = videoViewRef != null ? videoViewRef.get() : null;
                // A cached view is returned as is, which skips the listener setup, the q.ut call
                // and the readiness check below.
                if (existingView != null) {
                    return existingView;
                }
                videoView = p(false);
                videoView.setVideoAdClickListenerTTNativeAd(this);
                videoView.setAdCreativeClickListener(
                        new NativeVideoTsView.p() {
                            @Override
                            public void p(View view, int type) {
                                if (adWrapper.g() != null) {
                                    adWrapper.g().p(view, type);
                                }
                            }
                        });
                z_2.ut().p(-1L);
                videoView.setControllerStatusCallBack(
                        new NativeVideoTsView.e() {
                            @Override
                            public void p(
                                    boolean isPlaying,
                                    long playTotalTime,
                                    long playCurrentTime,
                                    long startTime,
                                    boolean isChangeOver,
                                    boolean includeLoading) {
                                // Keeps a snapshot of playback state in p_8, which s_() hands out.
                                if (p_8 != null) {
                                    p_8.p = isPlaying;
                                    p_8.b = playTotalTime;
                                    p_8.q = playCurrentTime;
                                    p_8.av = startTime;
                                    p_8.ut = isChangeOver;
                                    p_8.t = includeLoading;
                                }
                            }
                        });
                videoView.setVideoAdLoadListener(this);
                videoView.setVideoAdInteractionListener(this);
                // For ad type 5, the slot's b() decides autoplay when adWrapper.m() is true. Every
                // other case uses the wrapper's xo().
                if (5 == e_3) {
                    videoView.setIsAutoPlay(
                            adWrapper.m()
                                    ? yp_3.b()
                                    : adWrapper.xo());
                } else {
                    videoView.setIsAutoPlay(adWrapper.xo());
                }

                videoView.setIsQuiet(u_2.yp().ut(settingsType));
                com.bytedance.sdk.openadsdk.core.mr.yp.e adStatusHandler = adWrapper.g().p();
                if (adStatusHandler != null) {
                    adStatusHandler.p(this);
                }
            } catch (Exception e) {
                videoView = null;
            }
        }

        com.bytedance.sdk.openadsdk.core.q.ut.p().p(adWrapper.u()).p(e_3).yp(settingsType);
        // A newly built view is returned only if videoView.p(0L, true, false) returns true.
        // Otherwise the caller gets null, although videoViewRef already points at the new view.
        if (
                n_()
                        && videoView != null
                        && videoView.p(
                        0L,
                        true,
                        false)) {
            return videoView;
        }
        return null;
    }

    boolean n_() {
        return gg.yp(adWrapper.u());
    }

    // 根据自动播放策略设置自动播放
    private void applyAutoPlayPolicy(int settingsType) {
        int auto =
                u_2.yp().av(settingsType);
        if (3 == auto) {
            adWrapper.yp(false);
            adWrapper.p(false);
        } else if (1 == auto && com.bytedance.sdk.component.utils.ck.ut(adWrapper.getContext())) {
            adWrapper.yp(false);
            adWrapper.p(true);
        } else if (2 == auto) {
            if (
                    com.bytedance.sdk.component.utils.ck.b(adWrapper.getContext())
                            || com.bytedance.sdk.component.utils.ck.ut(adWrapper.getContext())
                            || com.bytedance.sdk.component.utils.ck.q(adWrapper.getContext())) {
                adWrapper.yp(false);
                adWrapper.p(true);
            }
        } else if (4 == auto) {
            adWrapper.yp(true);
        } else if (5 == auto) {
            if (
                    com.bytedance.sdk.component.utils.ck.ut(adWrapper.getContext())
                            || com.bytedance.sdk.component.utils.ck.q(adWrapper.getContext())) {
                adWrapper.p(true);
            }
        }
    }

    @Override
    public void p(com.bytedance.sdk.openadsdk.se.p.yp.p.p listener) {
        this.listener = listener;
    }

    /**
     * Returns 0.0 when mr.p holds for the model, and otherwise oi's value, which callers treat as
     * seconds.
     */
    @Override
    public double k_() {
        if (mr.p(adWrapper.u())) {
            return 0.0;
        }
        return oi.q(adWrapper.u());
    }

    @Override
    public int nb() {
        try {
            // The resolved size is cached only when non-null. A null result is retried on every
            // call, and both nb() and po() share the cache.
            if (videoSize == null) {
                videoSize = resolveVideoSize();
            }
            // Falls back to 1280 x 720 when nothing resolves or the array has fewer than two
            // entries. A throw is logged and returns the same default without touching the cache.
            return videoSize != null && videoSize.length >= 2 ? videoSize[0] : 1280;
        } catch (Throwable e) {
            nb.e(decrypt_string.decrypt(new int[]{52758, 66, 66, 80, 115, 115, 114, 87, 114, 95, 123, 102, 122}), decrypt_string.decrypt(new int[]{55195, 252, 254, 239, 218, 255, 205, 242, 254, 236, 204, 242, 255, 239, 243, 187, 254, 233, 233, 244, 233}), e);
            return 1280;
        }
    }

    /*
     * 解析视频宽高，返回 {宽, 高}
     * */
    private int[] resolveVideoSize() {
        int[] resolutions = null;

        if (adWrapper.u() != null) {
            if (adWrapper.u().lw() == 166 && mk.p(adWrapper.u())) {
                int height = mk.po(adWrapper.u());
                int width = mk.nb(adWrapper.u());
                // Height is read before width, but the array is still built width first to match
                // nb() and po().
                resolutions = new int[]{width, height};
            } else if (adWrapper.u().cc() == 1 && adWrapper.u().pu() == 1 && oi.pm(adWrapper.u()) != null) {
                resolutions = oi.pm(adWrapper.u()).mr();
            } else if (oi.ck(adWrapper.u()) != null) {
                resolutions = oi.ck(adWrapper.u()).mr();
            }
        }
        return resolutions;
    }

    @Override
    public int po() {
        try {
            if (videoSize == null) {
                videoSize = resolveVideoSize();
            }
            return videoSize != null && videoSize.length >= 2 ? videoSize[1] : 720;
        } catch (Throwable e) {
            nb.e(decrypt_string.decrypt(new int[]{41968, 164, 164, 182, 149, 149, 148, 177, 148, 185, 157, 128, 156}), decrypt_string.decrypt(new int[]{34623, 88, 90, 75, 126, 91, 105, 86, 90, 72, 119, 90, 86, 88, 87, 75, 31, 90, 77, 77, 80, 77}), e);
            return 720;
        }
    }

    @Override
    public void p(com.bytedance.sdk.openadsdk.se.p.yp.p.yp countdownListener) {
        this.countdownListener = countdownListener;
    }

    /**
     * Returns null unless gg.p holds for the model. The reporter is created once and reused, so
     * its startTime persists across calls.
     */
    @Override
    public com.bytedance.sdk.openadsdk.se.p.yp.yp.p ck() {
        if (
                !gg.p(adWrapper.u())) {
            return null;
        }
        if (mediaReporter == null) {
            mediaReporter = new com.bytedance.sdk.openadsdk.se.p.yp.yp.p() {
                // Shared by every callback of this reporter. 0 means no start has been recorded,
                // so the first event to arrive without a prior yp() call starts the clock at that
                // moment.
                private long startTime = 0;

                @Override
                public String p() {
                    if (adWrapper.u() != null && adWrapper.u().m() == 1) {
                        if (oi.ck(adWrapper.u()) == null) {
                            return null;
                        }
                        // Once set, this flag stays true, and m_() reports it. It is set only when
                        // the model has m() == 1 and a video model exists.
                        if (!urlResolved) {
                            urlResolved = true;
                        }
                        return oi.p(adWrapper.u());
                    }
                    return null;
                }

                @Override
                public void yp() {
                    startTime = SystemClock.elapsedRealtime();
                    dq.p params = new dq.p();
                    params.yp(true);
                    params.p(true);
                    com.bytedance.sdk.openadsdk.q.yp.yp.p(e.this, params);
                }

                @Override
                public void p(long currentPlayPosition) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // Elapsed time since the first event, minus the play position, clamped at 0.
                    // Started 20000 ms ago at position 15000 gives 5000; a position past the
                    // elapsed time gives 0.
                    long totalPlayDuration = SystemClock.elapsedRealtime() - startTime - currentPlayPosition;
                    totalPlayDuration = totalPlayDuration >= 0 ? totalPlayDuration : 0;
                    dq.p params = new dq.p();
                    params.p(currentPlayPosition);
                    // The cast binds before the multiply, so the fraction of k_() is dropped: 15.7
                    // becomes 15000 ms, not 15700.
                    params.e((long) e.this.k_() * 1000);
                    params.yp(totalPlayDuration);
                    params.p(true);
                    com.bytedance.sdk.openadsdk.q.yp.yp.yp(e.this, params);
                }

                @Override
                public void yp(long currentPlayPosition) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long totalPlayDuration = SystemClock.elapsedRealtime() - startTime - currentPlayPosition;
                    totalPlayDuration = totalPlayDuration >= 0 ? totalPlayDuration : 0;
                    dq.p params = new dq.p();
                    params.p(currentPlayPosition);
                    params.e((long) e.this.k_() * 1000);
                    params.yp(totalPlayDuration);
                    params.p(true);

                    com.bytedance.sdk.openadsdk.q.yp.yp.e(e.this, params);
                }

                @Override
                public void e() {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    // Completion reports the full video time as both the position and the
                    // duration, so the subtracted amount is the whole video length.
                    long videoTime = (long) e.this.k_() * 1000;
                    long totalPlayDuration = SystemClock.elapsedRealtime() - startTime - videoTime;
                    totalPlayDuration = totalPlayDuration >= 0 ? totalPlayDuration : 0;
                    dq.p params = new dq.p();
                    params.p(videoTime);
                    params.e(videoTime);
                    params.yp(totalPlayDuration);
                    params.q(0);
                    params.p(true);
                    com.bytedance.sdk.openadsdk.q.yp.yp.b(e.this, params);
                }

                @Override
                public void e(long currentPosition) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    long videoTime = (long) e.this.k_() * 1000;
                    long totalPlayDuration = SystemClock.elapsedRealtime() - startTime - currentPosition;
                    totalPlayDuration = totalPlayDuration >= 0 ? totalPlayDuration : 0;
                    dq.p params = new dq.p();
                    params.p(currentPosition);
                    params.e(videoTime);
                    params.yp(totalPlayDuration);
                    params.b(0);
                    params.q(0);
                    params.p(true);

                    com.bytedance.sdk.openadsdk.q.yp.yp.p((com.bykv.vk.openvk.component.video.api.yp.p) e.this, params, (Map<String, Object>) null);
                }

                @Override
                public void ut() {
                    com.bytedance.sdk.openadsdk.core.nb.e.p(adWrapper.u(), bk.yp(adWrapper.u()), decrypt_string.decrypt(new int[]{53679, 201, 202, 202, 203, 240, 206, 218, 219, 192, 240, 223, 195, 206, 214}), 0L, 0, null);
                    if (oi.ck(adWrapper.u()) == null) {
                        return;
                    }
                    com.bykv.vk.openvk.component.video.api.e.ut sourceConfig = oi.p(4, adWrapper.u());
                    gg adModel = adWrapper.u();
                    sourceConfig.p(decrypt_string.decrypt(new int[]{41344, 237, 225, 244, 229, 242, 233, 225, 236, 223, 237, 229, 244, 225}), adModel);
                    com.bytedance.sdk.openadsdk.a.yp.e.yp adSlot = adWrapper.u().tg();
                    // Defaults to 0 when the model has no slot.
                    Integer mMaterialId = 0;
                    if (adSlot != null) {
                        mMaterialId = adSlot.uu();
                    }
                    sourceConfig.p(decrypt_string.decrypt(new int[]{14082, 99, 102, 93, 113, 110, 109, 118}), mMaterialId);
                    sourceConfig.b(-1);
                    com.bytedance.sdk.openadsdk.q.yp.yp.yp(adWrapper.u(), e.this, sourceConfig);

                }

                @Override
                public void p(int videoChecks, int browserNum) {
                    Map<String, Object> ext = new HashMap<>();

                    String creativeId = adWrapper.u().xn();
                    ext.put(decrypt_string.decrypt(new int[]{28495, 44, 61, 42, 46, 59, 38, 57, 42, 16, 38, 43}), creativeId);
                    ext.put(decrypt_string.decrypt(new int[]{54530, 103, 112, 112, 109, 112, 93, 97, 109, 102, 103}), videoChecks);
                    ext.put(decrypt_string.decrypt(new int[]{277, 112, 109, 97, 103, 116, 74, 112, 103, 103, 122, 103, 74, 118, 122, 113, 112}), browserNum);

                    com.bykv.vk.openvk.component.video.api.e.e videoModel = oi.ck(adWrapper.u());

                    if (videoModel != null) {
                        Long fileSize = videoModel.b();
                        ext.put(decrypt_string.decrypt(new int[]{30324, 2, 29, 16, 17, 27, 43, 7, 29, 14, 17}), fileSize);
                        String resolution = videoModel.o();
                        ext.put(decrypt_string.decrypt(new int[]{37691, 77, 82, 95, 94, 84, 100, 73, 94, 72, 84, 87, 78, 79, 82, 84, 85}), resolution);
                    }
                    com.bytedance.sdk.openadsdk.core.nb.e.e(adWrapper.u(), bk.yp(adWrapper.u()), decrypt_string.decrypt(new int[]{47478, 6, 26, 23, 15, 41, 5, 2, 23, 4, 2, 41, 19, 4, 4, 25, 4}), ext);
                }

                @Override
                public void p(long totalPlayDuration, int currentPlayPosition, int position) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    long videoTime = (long) e.this.k_() * 1000;
                    // Unlike the other callbacks, this one subtracts the totalPlayDuration
                    // argument, not a play position, from the elapsed time.
                    long playDuration = SystemClock.elapsedRealtime() - startTime - totalPlayDuration;
                    playDuration = playDuration >= 0 ? playDuration : 0;
                    dq.p params = new dq.p();
                    params.yp(playDuration);
                    params.e(videoTime);
                    params.p(totalPlayDuration);
                    params.p(currentPlayPosition);
                    params.yp(position);
                    params.p(true);

                    com.bytedance.sdk.openadsdk.q.yp.yp.p(e.this, params, decrypt_string.decrypt(new int[]{40886, 213, 195, 197, 194, 217, 219, 211, 196, 150, 211, 196, 196, 217, 196}));
                }
            };
        }
        return mediaReporter;
    }

    @Override
    public void H_() {
        if (listener != null) {
            listener.b(e.this);
        }
        // 播放完成时结束倒计时
        if (isCountdownEnabled() && !countdownFinished) {
            countdownListener.p(0);
            countdownFinished = true;
        }
    }

    @Override
    public void o_() {
        if (listener != null) {
            listener.p(e.this);
        }
    }

    @Override
    public void p(int errorCode, int extraCode) {
        if (listener != null) {
            listener.p(errorCode, extraCode);
        }
    }

    @Override
    public void p_() {
        if (listener != null) {
            listener.yp(e.this);
        }
    }

    @Override
    public void q_() {
        if (listener != null) {
            listener.e(e.this);
        }
    }

    @Override
    public void r_() {
        if (listener != null) {
            listener.ut(e.this);
        }
    }

    @Override
    public void p(long currentPlayDuration, long totalDuration) {
        if (listener != null) {
            listener.p(currentPlayDuration, totalDuration);
        }
        updateCountdown(currentPlayDuration, totalDuration);
    }

    /**
     * Enabled only when a model and a countdown listener both exist and dk() is 1 or 2.
     */
    private boolean isCountdownEnabled() {
        if (
                adWrapper.u() == null
                        || countdownListener == null) {
            return false;
        }
        int countdown = adWrapper.u().dk();
        return countdown == 1 || countdown == 2;
    }

    /**
     * Counts down whole seconds to the end of the video, or to the end of a 15 s (dk() == 1) or 30
     * s (dk() == 2) window, whichever comes first. For example, with window 15000, total 60000 and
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
        int settings = adWrapper.u().dk();
        long timeSeconds = 0;
        if (settings == 1) { // 显示15s倒计时
            timeSeconds = 15 * 1000;
        } else if (settings == 2) {  // 显示30s倒计时
            timeSeconds = 30 * 1000;
        }
        if (totalDuration <= timeSeconds) {
            displaySeconds = (int) ((totalDuration - currentPlayDuration) / 1000);
        } else {
            displaySeconds = (int) ((timeSeconds - currentPlayDuration) / 1000);
        }
        if (displaySeconds < 0) {
            displaySeconds = 0;
        }
        // The listener fires only when the shown second changes. lastCountdown starts at 0, so a
        // first computed value of 0 is not delivered here; H_() still delivers 0 on completion.
        if (displaySeconds == lastCountdown) {
            return;
        }
        lastCountdown = displaySeconds;
        // Reaching 0 latches countdownFinished. Nothing in this class sets it back to false, so
        // the countdown runs at most once per instance.
        if (lastCountdown == 0) {
            countdownFinished = true;
        }
        countdownListener.p(lastCountdown);
    }


    /**
     * Starts from the wrapper's map and creates one only when there is an entry to add. A null map
     * passes through unchanged when nothing applies.
     */
    @Override
    public Map<String, Object> pm() {
        Map<String, Object> mediaExtraInfo = adWrapper.pm();
        if (adWrapper.u() == null) {
            return mediaExtraInfo;
        }
        if (
                adWrapper.u().vl() != null) {
            if (mediaExtraInfo == null) {
                mediaExtraInfo = new HashMap<>();
            }
            JSONObject dynamicJson =
                    adWrapper
                            .u()
                            .vl()
                            .ut();
            mediaExtraInfo.put(decrypt_string.decrypt(new int[]{57841, 150, 131, 158, 132, 129, 174, 152, 159, 151, 158}), dynamicJson);
            // A failure here is printed and swallowed. The dynamic JSON entry above has already
            // been stored.
            try {
                String liveUrl =
                        adWrapper.u().lf();
                int liveType =
                        adWrapper.u().ft();
                mediaExtraInfo.put(decrypt_string.decrypt(new int[]{35931, 55, 50, 45, 62, 4, 40, 46, 43, 43, 52, 41, 47, 4, 40, 58, 58, 40, 4, 55, 50, 45, 62}), com.bytedance.sdk.openadsdk.core.live.yp_2.p().e() == 2 && com.bytedance.sdk.openadsdk.core.live.yp_2.p().p(liveUrl, liveType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Safe to dereference, because a null model returned earlier. These report sizes come from
        // mk.ut and mk.b, not the mk.po and mk.nb pair used for the video size.
        if (adWrapper.u().lw() == 166) {
            if (com.bytedance.sdk.openadsdk.core.video.e.p.p(adWrapper.u())) {
                int videoReportWidth = mk.ut(adWrapper.u());
                int videoReportHeight = mk.b(adWrapper.u());
                if (mediaExtraInfo == null) {
                    mediaExtraInfo = new HashMap<>();
                }
                mediaExtraInfo.put(decrypt_string.decrypt(new int[]{60040, 228, 225, 254, 237, 215, 233, 253, 252, 224, 231, 250, 215, 238, 231, 228, 228, 231, 255, 237, 250, 215, 235, 231, 253, 230, 252}), videoReportWidth);
                mediaExtraInfo.put(decrypt_string.decrypt(new int[]{41660, 208, 213, 202, 217, 227, 203, 221, 200, 223, 212, 227, 223, 211, 201, 210, 200}), videoReportHeight);
            }
        }

        return mediaExtraInfo;
    }

    /**
     * Registers the container first, so the registration stands even if the logo or media binding
     * below throws. Every throwable is printed and swallowed.
     */
    @Override
    public void p(
            Activity activity,
            ViewGroup adContainerView,
            List<View> clickView,
            List<View> creativeView,
            List<View> sliders,
            com.bytedance.sdk.openadsdk.u.p.yp.p.p interactionListener,
            com.bytedance.sdk.openadsdk.mediation.p.p.p.p.p mediationViewBinder) {
        try {
            p(adContainerView, null, clickView, creativeView, sliders, null, interactionListener);
            if (mediationViewBinder != null) {
                // A ViewGroup bind view is cleared and hosts a new ImageView sized 38 through
                // mk.b. An ImageView bind view just gets the bitmap. Nothing happens when q() is
                // null or the id is not found.
                if (q() != null) {
                    View bindView = adContainerView.findViewById(mediationViewBinder.yp());
                    if (bindView != null) {
                        bindView.setVisibility(View.VISIBLE);
                        if (bindView instanceof ViewGroup) {
                            ((ViewGroup) bindView).removeAllViews();
                            ImageView logoIv = new ImageView(adContainerView.getContext());
                            logoIv.setImageBitmap(q());
                            logoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            ViewGroup.LayoutParams lp = bindView.getLayoutParams();
                            lp.width = com.bytedance.sdk.openadsdk.core.jz.mk.b(adContainerView.getContext(), 38.0F);
                            lp.height = com.bytedance.sdk.openadsdk.core.jz.mk.b(adContainerView.getContext(), 38.0F);
                            bindView.setLayoutParams(lp);
                            ((ViewGroup) bindView).addView(logoIv, -1, -1);
                        } else if (bindView instanceof ImageView) {
                            ((ImageView) bindView).setImageBitmap(q());
                        }
                    }
                }
                FrameLayout mediaView = adContainerView.findViewById(mediationViewBinder.p());
                if (mediaView != null) {
                    View adView = p();
                    // When no ad view is available, this returns before the media view is cleared,
                    // so its old children stay.
                    if (adView == null) {
                        return;
                    }
                    com.bytedance.sdk.openadsdk.core.jz.mk.t(adView);
                    mediaView.removeAllViews();
                    mediaView.addView(adView, -1, -1);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void p(com.bytedance.sdk.openadsdk.u.p.yp.p.yp materialView) {
        if (this.adWrapper != null) {
            this.adWrapper.p(materialView);
        }
    }

    @Override
    public com.bytedance.sdk.openadsdk.core.multipro.yp.p s_() {
        return p_8;
    }

    @Override
    public void e() {
        if (adWrapper != null) {
            adWrapper.e();
        }
    }

    /**
     * Returns a new instance on every call.
     */
    @Override
    public com.bytedance.sdk.openadsdk.mediation.yp.p.p.p.ut yp() {
        return new MediationNativeManagerDefault();
    }

}
