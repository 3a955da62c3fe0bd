package com.bytedance.sdk.openadsdk.core.component.splash.e;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.nb;
import com.bytedance.sdk.component.utils.uu;
import com.bytedance.sdk.component.utils.xo;
import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashClickBarBtn;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.mr;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.ut;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.av;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.o;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.q;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.t;
import com.bytedance.sdk.openadsdk.core.component.splash.yp_2;
import com.bytedance.sdk.openadsdk.core.component.splash.z;
import com.bytedance.sdk.openadsdk.core.support.bk;
import com.bytedance.sdk.openadsdk.core.support.dj;
import com.bytedance.sdk.openadsdk.core.support.mk;
import com.bytedance.sdk.openadsdk.core.monitor.report.e;
import com.bytedance.sdk.openadsdk.core.u_2;
import com.bytedance.sdk.openadsdk.core.config.gg;
import com.bytedance.sdk.openadsdk.core.config.k;
import com.bytedance.sdk.openadsdk.core.config.ri;
import com.bytedance.sdk.openadsdk.core.config.vu;
import com.bytedance.sdk.openadsdk.core.xo_2;
import com.bytedance.sdk.openadsdk.core.y_2;
import com.bytedance.sdk.openadsdk.core.z_2;
import com.bytedance.sdk.openadsdk.mediation.MediationSplashManagerDefault;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class p extends com.bytedance.sdk.openadsdk.a.yp.yp.yp implements xo.p, TsView.p {
    private static com.bytedance.sdk.component.q.p_2 log = dj.p(decrypt_string.decrypt(new int[]{4533, 193, 193, 234, 216, 212, 193, 208, 199, 220, 212, 217, 248, 208, 193, 212}));
    protected t splashAd;
    private com.bytedance.sdk.openadsdk.a.yp.e.yp adSession;
    protected yp callback;
    protected com.bytedance.sdk.openadsdk.core.yp.p_2 clickHandler;
    private Context context;
    private boolean skipped;
    protected e adRenderer;
    protected av renderParams;
    protected boolean paused;
    protected SoftReference<com.bytedance.sdk.openadsdk.a.yp.p.yp> splashCallbackRef;
    private com.bytedance.sdk.openadsdk.ut.p.yp.p.yp adListener;
    private boolean attached;
    private Activity activity;
    protected com.bytedance.sdk.openadsdk.core.se.p.yp splashConfig;
    private String codeId;
    private boolean cancelled;
    protected TsView splashView;
    protected q adSlot;
    protected View.OnTouchListener slideUpTouchListener;
    protected com.bytedance.sdk.openadsdk.core.video.nativevideo.e videoView;
    protected com.bytedance.sdk.openadsdk.ut.p.yp.p.p splashListener;
    private com.bytedance.sdk.openadsdk.core.se.p.yp tracker;
    protected boolean splashDisplayed;
    protected boolean isVideo;
    private ut<o, av> loadCallback;
    private com.bytedance.sdk.openadsdk.ut.p.yp.p.e interactionCallback;
    private z splashContent;
    private float downY;
    protected gg adInfo;
    private float moveY;
    protected final Map<String, Object> extras = new HashMap();
    private Double ecpm = null;
    private boolean ecpmReported = false;
    private boolean ecpmWithInfoReported = false;
    protected boolean skipByUser = false;
    private int countdownSeconds = 3;
    protected int adType = -1;
    private final xo handler = new xo(Looper.getMainLooper(), this);
    protected boolean countdownFinished = false;
    protected boolean skipTapped = false;
    protected long showStartTime = 0;
    protected Map<String, Object> trackParams = new HashMap();
    protected AtomicBoolean adShown = new AtomicBoolean(false);
    protected boolean allowSplash = true;
    protected boolean forceRefresh = false;
    private yp_2 videoSplashHelper = new yp_2();
    private com.bytedance.sdk.openadsdk.core.component.splash.p_2 imageSplashHelper = new com.bytedance.sdk.openadsdk.core.component.splash.p_2();
    private boolean released = false;
    private long elapsedSeconds = 0;
    private long maxCountdownSeconds = 5;
    protected AtomicBoolean splashRendered = new AtomicBoolean(false);
    protected AtomicBoolean clickReported = new AtomicBoolean(false);
    protected AtomicBoolean countdownShown = new AtomicBoolean(false);
    private boolean soundOn = true;
    protected AtomicBoolean adClosed = new AtomicBoolean(false);
    protected AtomicBoolean countdownComplete = new AtomicBoolean(false);
    protected AtomicBoolean skipPending = new AtomicBoolean(false);
    protected AtomicBoolean visibilityFlag = new AtomicBoolean(false);

    /**
     * Runs only after showSplashContent has chosen a content view. The attached flag is set before
     * the content null check, so a call that finds no content view is never retried.
     */
    private void attachSplashView(ViewGroup viewGroup) {
        if (!this.splashDisplayed) {
            return;
        }
        if (this.splashView == null || this.adInfo == null || this.splashContent == null || this.attached) {
            return;
        }
        ViewParent parent = this.splashView.getParent();
        this.attached = true;
        ViewGroup contentView = this.splashContent.p();
        if (contentView == null) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.video.nativevideo.e video = this.videoView;
        if (video != null) {
            video.q();
        }
        // addView throws IllegalStateException for a view that still has a parent, so the content
        // view is detached from any earlier parent first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // The content view takes the splash view's place in the same parent, and the emptied
        // splash view is dropped. Without a ViewGroup parent the splash view stays as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(contentView);
            mk.t(this.splashView);
            this.splashView.removeAllViews();
            this.splashView = null;
        }
        contentView.setOnClickListener(null);
        contentView.setOnTouchListener(null);
        // With forceRefresh, or on API 19 and lower, the current video view is released, so the
        // content is bound with a null video view.
        if (this.forceRefresh || Build.VERSION.SDK_INT <= 19) {
            com.bytedance.sdk.openadsdk.core.video.nativevideo.e oldVideo = this.videoView;
            if (oldVideo != null) {
                oldVideo.mr();
            }
            this.videoView = null;
        }
        this.splashContent.p(this.tracker, this.videoView, new z.p() {
            @Override
            public Context getActivity() {
                return p.this.activity;
            }

            // Every call removes any pending tick first, so only one one-second tick chain exists
            // at a time. A negative value keeps the current limit and tick count, zero ends the
            // splash at once, and a positive value restarts the count. For example, 3 gives ticks
            // at about 1, 2 and 3 seconds, and the third tick sends message 2.
            @Override
            public void p(long seconds) {
                p.this.handler.removeMessages(1);
                if (seconds < 0) {
                    p.this.handler.sendEmptyMessageDelayed(1, 1000L);
                    return;
                }
                if (seconds == 0) {
                    p.this.handler.sendEmptyMessage(2);
                    return;
                }
                p.this.maxCountdownSeconds = seconds;
                p.this.elapsedSeconds = 0;
                p.this.handler.sendEmptyMessageDelayed(1, 1000L);
            }

            @Override
            public void p() {
                p.this.handler.removeMessages(1);
            }

            // Marks the end as cancelled so that message 2 skips its report, then releases.
            @Override
            public void yp() {
                p.this.cancelled = true;
                p.this.release();
            }
        });
    }

    private void bindClickArea() {
        TsView tsView = this.splashView;
        if (tsView != null) {
            tsView.p(this.adInfo.k(), this.clickHandler);
            if (this.adInfo.qx() == 1) {
                setupSlideUp();
            }
        }
    }

    /**
     * The image path is refused once the countdown finished, skip was tapped, or the view is
     * paused.
     */
    private boolean canShowAdView() {
        return vu.p(this.adInfo) && !this.countdownFinished && !this.skipTapped && !this.paused;
    }

    /**
     * The new renderer is also handed to the click handler's component, so clicks use it.
     */
    private void createRenderer(boolean trackProgress) {
        this.adRenderer = com.bytedance.sdk.openadsdk.core.mr.yp_2.p(this.context, this.adInfo, this.codeId);
        bindDownloadListener(trackProgress);
        com.bytedance.sdk.openadsdk.core.yp.p_2 handlerRef = this.clickHandler;
        if (handlerRef != null) {
            handlerRef.p(com.bytedance.sdk.openadsdk.core.yp.p.p.yp.class).p(this.adRenderer);
        }
    }

    /**
     * Skip state is reset for each new view. Only ArrayIndexOutOfBoundsException is caught. Other
     * exceptions reach the caller.
     */
    private void initSplashView() {
        if (this.adInfo == null) {
            return;
        }
        try {
            this.skipByUser = false;
            this.splashView = new TsView(this.context, this.codeId, this.adInfo);
            this.splashView.setAttachedToWindowListener(this);
            setupVoiceToggle();
            this.splashView.setCountDownViewPosition(this.adInfo);
            // 8 is View.GONE and 0 is View.VISIBLE.
            if (this.adInfo.v() == 0) {
                TsView tsView = this.splashView;
                if (tsView != null) {
                    tsView.setAdlogoViewVisibility(8);
                }
            } else {
                TsView tsView2 = this.splashView;
                if (tsView2 != null) {
                    tsView2.setAdlogoViewVisibility(0);
                }
            }
            // A value of 0 or less falls back to a 3-second countdown. In that case
            // countdownSeconds is left as it was.
            if (this.adInfo.fa() <= 0) {
                setCountdownTime(3);
            } else {
                int seconds = this.adInfo.fa();
                this.countdownSeconds = seconds;
                setCountdownTime(seconds);
            }
            applyAdInfo(this.adInfo);
            setupSkipView();
        } catch (ArrayIndexOutOfBoundsException ex) {
            String message = ex.getMessage();
            nb.q(decrypt_string.decrypt(new int[]{13979, 232, 249, 233}), message);
        }
    }

    /**
     * When vu.e is true, allowSplash decides instead of a tracker, and release() before attach
     * turns allowSplash off. Otherwise a tracker taken from splashAd must exist. Both branches
     * fail once the countdown has finished or the rule value is 0.
     */
    protected boolean isInteractionEnabled() {
        if (this.adInfo == null) {
            return false;
        }
        boolean ruleDisabled = vu.wo(this.adInfo) == 0;
        if (vu.e(this.adInfo)) {
            return this.allowSplash && !this.countdownFinished && !ruleDisabled;
        }
        t ad = this.splashAd;
        int hasTracker = 0;
        if (ad != null) {
            this.tracker = ad.b();
        }
        if (this.tracker != null) {
            hasTracker = 1;
        }
        return vu.ut(this.adInfo) && !this.countdownFinished && !ruleDisabled && hasTracker != 0;
    }

    /**
     * Removes only the first EmptyView found. Returning right away avoids index shifts during the
     * loop.
     */
    private void removeEmptyView() {
        TsView tsView = this.splashView;
        if (tsView == null || tsView.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < this.splashView.getChildCount(); i++) {
            View childAt = this.splashView.getChildAt(i);
            if (childAt != null && (childAt instanceof EmptyView)) {
                this.splashView.removeView(childAt);
                return;
            }
        }
    }

    private void setCountdownTime(int seconds) {
        TsView tsView = this.splashView;
        if (tsView != null) {
            tsView.setCountDownTime(seconds);
        }
    }

    private void setSplashShownFlag(boolean shown) {
        // Bit 2 of the config selects an in-memory flag. Otherwise the flag goes into a persistent
        // store, and is not written if the store is null.
        if ((com.bytedance.sdk.openadsdk.core.e.ut.p().jz() & 2) == 2) {
            com.bytedance.sdk.openadsdk.core.component.splash.t.p_4.set(shown);
            return;
        }
        com.bytedance.sdk.component.q.p_2 store = dj.p(decrypt_string.decrypt(new int[]{24543, 172, 175, 128, 178, 170, 179, 171, 182, 128, 177, 190, 171, 182, 169, 186, 128, 169, 182, 187, 186, 176, 128, 187, 190, 171, 190}));
        if (store != null) {
            store.p(decrypt_string.decrypt(new int[]{38594, 169, 167, 187, 157, 180, 171, 166, 167, 173, 157, 171, 177, 157, 164, 173, 176, 175, 157, 177, 178, 174, 163, 177, 170, 157, 161, 174, 171, 161, 169, 157, 167, 187, 167}), shown);
        }
    }

    /**
     * Image content takes priority over video. Whichever is chosen stops the other helper.
     * splashContent is rebuilt on each call, and cancelled is cleared so a new end is reported
     * again.
     */
    private void showSplashContent() {
        this.cancelled = false;
        this.splashContent = new z();
        this.splashContent.p(this.context, this.adInfo);
        // The image path requires a helper for which e() is false. The video path requires
        // isInteractionEnabled, which may refresh tracker as a side effect.
        boolean showImage = !this.imageSplashHelper.e() && canShowAdView();
        boolean showVideo = this.videoSplashHelper != null && isInteractionEnabled();
        if (showImage) {
            SoftReference<com.bytedance.sdk.openadsdk.a.yp.p.yp> softReference = this.splashCallbackRef;
            if (softReference == null) {
                this.splashContent.p(this.codeId, this.adType, this.imageSplashHelper, null);
            } else {
                this.splashContent.p(this.codeId, this.adType, this.imageSplashHelper, softReference.get());
            }
            this.splashDisplayed = true;
            this.splashContent.p(2);
            com.bytedance.sdk.openadsdk.core.component.splash.p_2 imageHelper = this.imageSplashHelper;
            if (imageHelper != null) {
                imageHelper.p(this);
            }
            yp_2 videoHelper = this.videoSplashHelper;
            if (videoHelper != null) {
                videoHelper.e();
                return;
            }
            return;
        }
        if (showVideo) {
            setSplashShownFlag(true);
            SoftReference<com.bytedance.sdk.openadsdk.a.yp.p.yp> softReference2 = this.splashCallbackRef;
            if (softReference2 == null) {
                this.splashContent.p(this.codeId, this.adType, this.videoSplashHelper, null);
            } else {
                this.splashContent.p(this.codeId, this.adType, this.videoSplashHelper, softReference2.get());
            }
            this.splashDisplayed = true;
            this.splashContent.p(1);
            yp_2 videoHelper2 = this.videoSplashHelper;
            if (videoHelper2 != null) {
                videoHelper2.p(this);
            }
            this.imageSplashHelper.ut();
        }
    }

    /**
     * Does nothing when skipping is turned off (wo()) or there is no splash view. On finish, the
     * countdown view is hidden before content is shown.
     */
    private void startCountdownListener(boolean skip) {
        if (skip) {
            return;
        }
        TsView tsView = this.splashView;
        if (tsView == null) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.component.splash.countdown.yp countDownView = tsView.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new com.bytedance.sdk.openadsdk.core.component.splash.countdown.p() {
                @Override
                public void e() {
                    if (p.this.callback != null) {
                        p.this.callback.onCountdownTick();
                    }
                }

                @Override
                public void p() {
                    if (p.this.callback != null) {
                        p.this.callback.onCountdownStart();
                    }
                }

                @Override
                public void yp() {
                    if (p.this.splashView != null && p.this.splashView.getCountDownView() != null && p.this.splashView.getCountDownView().getView() != null) {
                        p.this.splashView.getCountDownView().getView().setVisibility(8);
                    }
                    p.this.showSplashContent();
                    if (p.this.callback != null) {
                        p.this.callback.onCountdownFinish();
                    }
                    com.bytedance.sdk.openadsdk.core.nb.e.yp(p.this.showStartTime, p.this.adInfo);
                    // Reason 2 marks a countdown that ran out. A tap on skip reports reason 1.
                    // skipByUser then makes later click-bar clicks be ignored.
                    if (p.this.splashListener != null) {
                        p.this.skipByUser = true;
                        p.this.splashListener.p(p.this, 2);
                        if (p.this.countdownComplete.get()) {
                            p.this.splashListener = null;
                        } else {
                            p.this.skipPending.set(true);
                        }
                        p.this.onSplashShown();
                    }
                    p.this.finishSplashAd();
                }
            });
            countDownView.p();
        }
    }

    /**
     * Same as startCountdownListener, but with no tick or start callbacks and no content switch on
     * finish.
     */
    private void startCountdownListenerNoVideo(boolean skip) {
        if (skip) {
            return;
        }
        TsView tsView = this.splashView;
        if (tsView == null) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.component.splash.countdown.yp countDownView = tsView.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new com.bytedance.sdk.openadsdk.core.component.splash.countdown.p() {
                @Override
                public void e() {
                }

                @Override
                public void p() {
                }

                @Override
                public void yp() {
                    if (p.this.splashView != null && p.this.splashView.getCountDownView() != null && p.this.splashView.getCountDownView().getView() != null) {
                        p.this.splashView.getCountDownView().getView().setVisibility(8);
                    }
                    com.bytedance.sdk.openadsdk.core.nb.e.yp(p.this.showStartTime, p.this.adInfo);
                    if (p.this.splashListener != null) {
                        p.this.skipByUser = true;
                        p.this.splashListener.p(p.this, 2);
                        if (p.this.countdownComplete.get()) {
                            p.this.splashListener = null;
                        } else {
                            p.this.skipPending.set(true);
                        }
                        p.this.onSplashShown();
                    }
                    p.this.finishSplashAd();
                }
            });
            countDownView.p();
        }
    }

    private void startTrackingLoad() {
        z_2.ut().e().yp(new p_2(this.adInfo));
    }

    /**
     * A null request or callback returns without any report. A missing slot or ad is reported
     * through the callback with error 3, and adInfo stays unset in that case.
     */
    protected void bindAd(com.bytedance.sdk.openadsdk.core.component.splash.yp.p.e request, ut<o, av> resultCallback) {
        if (request == null || resultCallback == null) {
            return;
        }
        this.visibilityFlag.set(request.o());
        this.loadCallback = resultCallback;
        this.renderParams = new av();
        this.renderParams.yp(request.o());
        this.renderParams.p(request.yp());
        this.renderParams.p(this);
        this.context = request.getContext();
        this.codeId = request.q();
        this.adSlot = request.ut();
        // keepExisting is true here, so an ad that is already set is not replaced.
        setSplashAd(request.b(), true);
        this.adSession = request.av();
        q slot = this.adSlot;
        if (slot == null) {
            this.renderParams.yp(3);
            this.renderParams.p(decrypt_string.decrypt(new int[]{9458, 128, 151, 156, 150, 151, 128, 210, 129, 130, 158, 147, 129, 154, 210, 147, 150, 210, 159, 157, 150, 151, 158, 210, 155, 129, 210, 156, 135, 158, 158}));
            resultCallback.p(this.renderParams);
            return;
        }
        if (this.splashAd == null) {
            this.renderParams.yp(3);
            this.renderParams.p(decrypt_string.decrypt(new int[]{692, 198, 209, 218, 208, 209, 198, 148, 199, 196, 216, 213, 199, 220, 148, 217, 213, 192, 209, 198, 221, 213, 216, 148, 221, 199, 148, 218, 193, 216, 216}));
            resultCallback.p(this.renderParams);
            return;
        }
        this.adInfo = slot.yp();
        initSplashView();
        setSplashShownFlag(false);
    }

    /**
     * With keepExisting true, an existing ad is kept. The video flag and config are refreshed only
     * for a non-null ad.
     */
    public synchronized void setSplashAd(t ad, boolean keepExisting) {
        if (this.splashAd != null && keepExisting) {
            return;
        }
        this.splashAd = ad;
        if (ad != null) {
            this.isVideo = ad.q();
            this.splashConfig = this.splashAd.ut();
        }
    }

    @Override
    public ValueSet values() {
        return b.a(super.values()).a(1, y_2.yp).b();
    }

    protected void setCallback(yp callback) {
        this.callback = callback;
    }

    private void applyAdInfo(gg info) {
        if (info != null) {
            TsView tsView = this.splashView;
            if (tsView != null) {
                tsView.p(info);
            }
        }
    }

    private void reportSplashInfo() {
        log.p(decrypt_string.decrypt(new int[]{56934, 8, 3, 18, 57, 7, 2, 57, 7, 10, 20, 3, 7, 2, 31, 57, 21, 14, 9, 17, 8}), this.adInfo.xz());
        onSplashShown();
    }

    /**
     * Runs at most once after adClosed is set. It goes on only when the stored value under this
     * ad's key equals xz(). A missing or different value returns without setting adClosed, so a
     * later call can try again.
     */
    protected void onSplashShown() {
        if (this.adClosed.get()) {
            return;
        }
        String stored = log.yp(decrypt_string.decrypt(new int[]{50935, 153, 146, 131, 168, 150, 147, 168, 132, 150, 129, 146, 168, 132, 130, 148, 148, 146, 132, 132}) + bk.z(this.adInfo), decrypt_string.decrypt(new int[]{32923}));
        if (TextUtils.isEmpty(stored) || !stored.equals(this.adInfo.xz())) {
            return;
        }
        this.adClosed.set(true);
        com.bytedance.sdk.openadsdk.core.q.p.yp(decrypt_string.decrypt(new int[]{337, 61, 32, 60, 37}), decrypt_string.decrypt(new int[]{60618, 103385, 112530, 184, 175, 187, 131, 174, 240, 234, 234}) + stored);
        mr.p(this.context, this.adSession);
        ut<o, av> callbackRef = this.loadCallback;
        if (callbackRef != null) {
            callbackRef.p();
        }
    }

    /**
     * The voice view is hidden when mm().yp() is 0. The icon is chosen from the state before the
     * toggle, then the state flips and is passed to the video view.
     */
    private void setupVoiceToggle() {
        if (!this.isVideo || this.splashView == null) {
            return;
        }
        gg info = this.adInfo;
        if ((info == null || info.mm() == null || this.adInfo.mm().yp() != 0) ? false : true) {
            this.splashView.setVideoViewVisibility(8);
        } else {
            this.splashView.setVideoViewVisibility(0);
            this.splashView.setVoiceViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drawable drawable;
                    if (p.this.soundOn) {
                        drawable = uu.e(p.this.context, decrypt_string.decrypt(new int[]{64110, 26, 26, 49, 29, 30, 2, 15, 29, 6, 49, 27, 0, 3, 27, 26, 11}));
                    } else {
                        drawable = uu.e(p.this.context, decrypt_string.decrypt(new int[]{37927, 83, 83, 120, 84, 87, 75, 70, 84, 79, 120, 74, 82, 83, 66}));
                    }
                    p.this.splashView.setVoiceViewImageDrawable(drawable);
                    p presenter = p.this;
                    presenter.soundOn = !presenter.soundOn;
                    if (p.this.videoView != null) {
                        p.this.videoView.yp(p.this.soundOn);
                    }
                }
            });
        }
    }

    private void setupSkipView() {
        int ks = this.adInfo.ks();
        EmptyView emptyView = new EmptyView(this.context, this.splashView, ks);
        emptyView.setMaterialMeta(this.adInfo);
        emptyView.setAdType(3);
        this.splashView.addView(emptyView);
        emptyView.setCallback(new EmptyView.p() {
            private volatile boolean handled = false;

            // First call creates the download renderer; later calls only restart it
            private void prepareDownload() {
                if (this.handled) {
                    if (p.this.adRenderer != null) {
                        try {
                            p.this.adRenderer.p();
                            p.this.bindDownloadListener(p.this.adInfo.qx() != 1);
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                    return;
                }
                this.handled = true;
                if (p.this.adInfo.rd() == 4) {
                    com.bytedance.sdk.openadsdk.uy.av.p(new com.bytedance.sdk.component.o.mr(decrypt_string.decrypt(new int[]{36206, 29, 30, 2, 15, 29, 6, 49, 28, 11, 9, 7, 29, 26, 11, 28, 49, 10, 1, 25, 0, 2, 1, 15, 10})) {
                        @Override
                        public void run() {
                            // Progress tracking is turned on only when the ad does not use
                            // slide-up (qx() != 1). The renderer gets an Activity only if the
                            // splash view's parent was built with one.
                            p.this.createRenderer(p.this.adInfo.qx() != 1);
                            if (p.this.adRenderer != null) {
                                p.this.adRenderer.p();
                            }
                            if (p.this.adRenderer != null && p.this.splashView != null && p.this.splashView.getParent() != null) {
                                Context parentContext = null;
                                try {
                                    parentContext = ((View) p.this.splashView.getParent()).getContext();
                                } catch (Exception ignored) {
                                }
                                if (parentContext instanceof Activity) {
                                    p.this.adRenderer.p((Activity) parentContext);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void yp() {
            }

            @Override
            public void p(boolean shown) {
                if (p.this.adRenderer != null) {
                    if (shown) {
                        p.this.adRenderer.yp();
                    } else {
                        p.this.adRenderer.e();
                    }
                }
            }

            @Override
            public void p() {
                prepareDownload();
            }

            // Runs when the empty view reports the ad as shown. The start time recorded here is
            // what skip and end reports measure from.
            @Override
            public void p(View view) {
                prepareDownload();
                p.this.reportSplashInfo();
                p.this.adShown.set(true);
                p.this.showStartTime = System.currentTimeMillis();
                if (p.this.callback != null) {
                    p.this.callback.onAdClick();
                }
                if (p.this.adInfo != null && p.this.adSlot != null) {
                    p.this.adInfo.q(p.this.adSlot.b());
                    Map<String, Object> params = p.this.trackParams;
                    Integer value = u_2.yp().o(bk.z(p.this.adInfo));
                    params.put(decrypt_string.decrypt(new int[]{59941, 70, 68, 70, 77, 64, 122, 81, 92, 85, 64}), value);
                }
                com.bytedance.sdk.openadsdk.core.nb.e.p(p.this.adInfo, p.this.codeId, p.this.trackParams, p.this.ecpm);
                com.bytedance.sdk.openadsdk.core.m.p_2.p().ut();
                p.this.bindClickArea();
                p.this.removeEmptyView();
                p presenter = p.this;
                presenter.startCountdownListener(presenter.skipped);
                if (p.this.splashListener != null) {
                    p.this.splashListener.p(p.this);
                }
                // Show side of the handshake: the listener is dropped now if a skip already
                // happened. Otherwise a later skip drops it.
                if (p.this.skipPending.get()) {
                    p.this.splashListener = null;
                } else {
                    p.this.countdownComplete.set(true);
                }
                p.this.startTrackingLoad();
                p.this.countdownShown.set(true);
                if (p.this.splashView != null) {
                    p.this.splashView.setIsShowSuccess(true);
                }
            }
        });
        emptyView.setNeedCheckingShow(true);
        this.extras.put(decrypt_string.decrypt(new int[]{10602, 25, 26, 6, 11, 25, 2, 53, 25, 2, 5, 29, 53, 30, 19, 26, 15}), Integer.valueOf(this.adType));
        (this.clickHandler = new com.bytedance.sdk.openadsdk.core.yp.p_2(this.context, this.adInfo, this.codeId, 4) {
            @Override
            public void p(View view, com.bytedance.sdk.openadsdk.core.uu.mr clickInfo) {
                // Clicks on the click-bar button are dropped once a skip or countdown end has set
                // skipByUser. Other views still click through.
                if ((view instanceof SplashClickBarBtn) && p.this.skipByUser) {
                    return;
                }
                super.p(view, clickInfo);
            }
        }).p(com.bytedance.sdk.openadsdk.core.yp.p.p.yp.class).p(this);
        this.clickHandler.p(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class).yp(this.extras);
        this.clickHandler.yp(this.splashView.getDislikeView());
        this.clickHandler.p(com.bytedance.sdk.openadsdk.core.yp.p.p.yp.class).p(new com.bytedance.sdk.openadsdk.core.yp.p.p.yp.p() {
            @Override
            public void p(View view, int position) {
                com.bytedance.sdk.openadsdk.core.nb.e.yp(p.this.showStartTime, p.this.adInfo);
                if (p.this.splashListener != null) {
                    p.this.splashListener.yp(p.this);
                }
                p.this.scheduleSplashEnd();
            }
        });
        this.splashView.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shownMillis stays 0 when no show time was recorded, so no negative duration is
                // reported.
                long shownMillis;
                p.this.skipTapped = true;
                if (!TextUtils.isEmpty(p.this.adInfo.gd())) {
                    if (p.this.showStartTime > 0) {
                        shownMillis = System.currentTimeMillis() - p.this.showStartTime;
                    } else {
                        shownMillis = 0;
                    }
                    com.bytedance.sdk.openadsdk.core.nb.e.p(shownMillis, p.this.adInfo);
                }
                // Content is shown on skip only when vu.dq is false for this ad. The countdown is
                // set to 0 and reason 1 is reported.
                if (!vu.dq(p.this.adInfo)) {
                    p.this.showSplashContent();
                }
                com.bytedance.sdk.openadsdk.core.nb.e.yp(p.this.showStartTime, p.this.adInfo);
                if (p.this.splashListener != null) {
                    p.this.countdownSeconds = 0;
                    p.this.skipByUser = true;
                    p.this.splashListener.p(p.this, 1);
                    if (p.this.countdownComplete.get()) {
                        p.this.splashListener = null;
                    } else {
                        p.this.skipPending.set(true);
                    }
                    p.this.onSplashShown();
                }
                if (p.this.callback != null) {
                    p.this.callback.onSkip();
                }
                p.this.finishSplashAd();
            }
        });
    }

    /**
     * Runs after 100 ms. The static flag q.p is consumed only once. While it is set and the
     * renderer is of type q, the content switch waits for that renderer's callback instead of
     * running at once.
     */
    protected void scheduleSplashEnd() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                p.this.countdownFinished = true;
                if (com.bytedance.sdk.openadsdk.core.mr.e.e.q.p) {
                    com.bytedance.sdk.openadsdk.core.mr.e.e.q.p = false;
                    if (p.this.adRenderer instanceof com.bytedance.sdk.openadsdk.core.mr.e.q) {
                        ((com.bytedance.sdk.openadsdk.core.mr.e.q) p.this.adRenderer).z().p(new com.bytedance.sdk.openadsdk.core.mr.e.p.p() {
                            @Override
                            public void yp() {
                            }

                            @Override
                            public void p() {
                                if (p.this.splashContent != null) {
                                    p.this.splashContent.yp();
                                }
                            }
                        });
                    }
                } else if (p.this.splashContent != null) {
                    p.this.splashContent.yp();
                }
            }
        }, 100L);
    }

    /**
     * Installed only when the slide config type is 5. Without a config, nothing is attached.
     */
    protected void setupSlideUp() {
        if (this.adInfo == null) {
            return;
        }
        k slideConfig = this.adInfo.l();
        if (slideConfig == null) {
            return;
        }
        if (slideConfig.o() != 5) {
            return;
        }
        final int minSlideDistance = slideConfig.pm();
        final k.p area = slideConfig.ck();
        // A swipe up that starts inside the area and is longer than the minimum distance counts as a click
        this.slideUpTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int widthDp = mk.ut(p.this.context, view.getWidth());
                int heightDp = mk.ut(p.this.context, view.getHeight());
                int xDp = mk.ut(p.this.context, motionEvent.getX());
                int yDp = mk.ut(p.this.context, motionEvent.getY());
                int inArea;
                if (xDp >= area.p() && yDp >= area.e() && widthDp - xDp >= area.yp() && heightDp - yDp >= area.ut()) {
                    inArea = 1;
                } else {
                    inArea = 0;
                }
                // Action codes 0, 1 and 2 are MotionEvent's DOWN, UP and MOVE. DOWN and UP outside
                // the area return false, so other handlers receive them. MOVE is always consumed.
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            p.this.moveY = motionEvent.getY();
                        }
                    } else if (inArea != 0) {
                        p.this.moveY = motionEvent.getY();
                        // A click counts only for an upward swipe (y decreases) that is strictly
                        // longer than minSlideDistance. Example: down at 500 px, up at 300 px,
                        // with a minimum of 100 dp, clicks only if 200 px converts to more than
                        // 100 dp.
                        int distanceDp = mk.ut(p.this.context, Math.abs(p.this.moveY - p.this.downY));
                        if (p.this.moveY - p.this.downY < 0.0f && distanceDp > minSlideDistance && p.this.clickHandler != null && p.this.splashView != null) {
                            p.this.clickHandler.onClick(p.this.splashView);
                            return true;
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else if (inArea != 0) {
                    p.this.downY = motionEvent.getY();
                } else {
                    return false;
                }
                return true;
            }
        };
        TsView tsView = this.splashView;
        if (tsView != null) {
            tsView.setSlideUpTouchListener(this.slideUpTouchListener);
        }
    }

    /**
     * Clears the activity listener registered by startTrackingLoad. Nothing is cleared when no
     * tracker exists.
     */
    protected void finishSplashAd() {
        z_2.ut().o(true);
        com.bytedance.sdk.openadsdk.core.jz.p activityTracker = z_2.ut().e();
        if (activityTracker == null) {
            return;
        }
        activityTracker.yp((com.bytedance.sdk.openadsdk.core.jz.p.yp) null);
    }

    /**
     * The download key is read once, when the listener is bound. Callbacks forward to the splash
     * callback only while its soft reference still holds a value.
     */
    private void bindDownloadListener(final boolean trackProgress) {
        final String downloadKey = this.adInfo.xn();
        this.adRenderer.p(new com.bytedance.sdk.openadsdk.core.mr.yp.p() {
            @Override
            public void p() {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().p();
                }
                if (trackProgress) {
                    com.bytedance.sdk.openadsdk.core.pm.p.p_2.p(downloadKey, 1, 0);
                }
            }

            @Override
            public void p(long total, long current, String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().p(total, current, fileName, appName);
                }
                // total > 0 guards the division, and the math is done in long. Example: total 2000
                // and current 500 give 25. A soft reference that has been cleared only skips
                // forwarding, not tracking.
                if (trackProgress && total > 0) {
                    com.bytedance.sdk.openadsdk.core.pm.p.p_2.p(downloadKey, 3, (int) ((current * 100) / total));
                }
            }

            @Override
            public void yp(long total, long current, String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().yp(total, current, fileName, appName);
                }
                if (trackProgress && total > 0) {
                    com.bytedance.sdk.openadsdk.core.pm.p.p_2.p(downloadKey, 2, (int) ((current * 100) / total));
                }
            }

            @Override
            public void e(long total, long current, String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().e(total, current, fileName, appName);
                }
                if (trackProgress && total > 0) {
                    com.bytedance.sdk.openadsdk.core.pm.p.p_2.p(downloadKey, 4, (int) ((current * 100) / total));
                }
            }

            // On completion and install, a progress of 100 is sent without dividing. Each callback
            // sends its own state code.
            @Override
            public void p(long total, String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().p(total, fileName, appName);
                }
                if (trackProgress) {
                    com.bytedance.sdk.openadsdk.core.pm.p.p_2.p(downloadKey, 5, 100);
                }
            }

            @Override
            public void p(String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().p(fileName, appName);
                }
                if (trackProgress) {
                    com.bytedance.sdk.openadsdk.core.pm.p.p_2.p(downloadKey, 6, 100);
                }
            }
        });
    }

    // Message 1 is a one-second tick, message 2 ends the splash
    @Override
    public void p(Message message) {
        int what = message.what;
        if (what != 1) {
            if (what != 2) {
                return;
            }
            // The end report is skipped when the content asked to cancel. Release runs in both
            // cases.
            if (!this.cancelled && vu.p(this.adInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(decrypt_string.decrypt(new int[]{27499, 24, 27, 7, 10, 24, 3, 52, 8, 10, 25, 15, 52, 8, 7, 4, 24, 14, 52, 31, 18, 27, 14}), 0);
                    com.bytedance.sdk.openadsdk.core.nb.e.yp(this.adInfo, decrypt_string.decrypt(new int[]{26971, 40, 43, 55, 58, 40, 51, 4, 58, 63}), decrypt_string.decrypt(new int[]{44101, 54, 53, 41, 36, 54, 45, 26, 38, 36, 55, 33, 26, 38, 41, 42, 54, 32}), jsonObject);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            release();
            return;
        }
        // Example: maxCountdownSeconds 5 (the default) means the fifth tick, after about five
        // seconds, sends message 2 instead of another delayed tick.
        this.elapsedSeconds++;
        if (this.elapsedSeconds >= this.maxCountdownSeconds) {
            this.handler.sendEmptyMessage(2);
        } else {
            this.handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    /**
     * Only after the ad was shown: the countdown view is made visible again and restarted, and the
     * listener it uses does not switch content.
     */
    @Override
    public void q() {
        if (this.countdownShown.get()) {
            nb.e(decrypt_string.decrypt(new int[]{51030, 104534, 105241, 32, 63, 51, 33, 87707, 106075, 105219, 114284}));
            if (this.splashView != null && this.splashView.getCountDownView() != null && this.splashView.getCountDownView().getView() != null) {
                this.splashView.getCountDownView().getView().setVisibility(0);
            }
            startCountdownListenerNoVideo(this.skipped);
        }
    }

    @Override
    public void av() {
        e renderer = this.adRenderer;
        if (renderer != null) {
            renderer.ut();
        }
        if (this.adInfo != null) {
            xo_2.p(this.adInfo.uv());
        }
    }

    /**
     * Returns null until showSplashContent has chosen content.
     */
    @Override
    public View ck() {
        z content;
        if (!this.splashDisplayed || (content = this.splashContent) == null) {
            return null;
        }
        return content.p();
    }

    @Override
    public View po() {
        return null;
    }

    @Override
    public View pm() {
        z content;
        if (!this.splashDisplayed || (content = this.splashContent) == null) {
            return null;
        }
        return content.p();
    }

    /**
     * -1 means no ad info.
     */
    @Override
    public int dq() {
        gg info = this.adInfo;
        if (info == null) {
            return -1;
        }
        return info.rd();
    }

    /**
     * A null callback is ignored and the previous one is kept. The soft reference can be cleared
     * under memory pressure.
     */
    @Override
    public void p(com.bytedance.sdk.openadsdk.a.yp.p.yp splashCallback) {
        if (splashCallback == null) {
            return;
        }
        this.splashCallbackRef = new SoftReference<>(splashCallback);
    }

    @Override
    public void p(com.bytedance.sdk.openadsdk.ut.p.yp.p.p listener) {
        this.splashListener = listener;
    }

    @Override
    public void wo() {
        this.skipped = true;
        TsView tsView = this.splashView;
        if (tsView != null) {
            tsView.setSkipIconVisibility(8);
        }
    }

    @Override
    public void is() {
        showSplashContent();
    }

    @Override
    public void p(com.bytedance.sdk.openadsdk.ut.p.yp.p.e interactionListener) {
        this.interactionCallback = interactionListener;
        yp_2 videoHelper = this.videoSplashHelper;
        if (videoHelper != null) {
            videoHelper.p(interactionListener);
        }
    }

    @Override
    public void p(com.bytedance.sdk.openadsdk.ut.p.yp.p.yp listener) {
        this.adListener = listener;
        com.bytedance.sdk.openadsdk.core.component.splash.p_2 imageHelper = this.imageSplashHelper;
        if (imageHelper != null) {
            imageHelper.p(listener);
        }
    }

    @Override
    public void p(ViewGroup viewGroup) {
    }

    @Override
    public void yp(ViewGroup viewGroup) {
        attachSplashView(viewGroup);
    }

    @Override
    public void p(ViewGroup viewGroup, Activity activity) {
        this.activity = activity;
        attachSplashView(viewGroup);
    }

    @Override
    public com.bytedance.sdk.openadsdk.mediation.yp.p.p.p.q uu() {
        return new MediationSplashManagerDefault();
    }

    @Override
    public Map<String, Object> x() {
        gg info = this.adInfo;
        if (info != null) {
            ri extraMeta = (ri) info.uw().get(0);
            if (extraMeta == null) {
                return this.adInfo.iv();
            }
            // Adds the extra entry only when the first meta exists and its q() is true.
            if (!extraMeta.q()) {
                return this.adInfo.iv();
            }
            String value = extraMeta.p();
            Map<String, Object> extraMap = this.adInfo.iv();
            extraMap.put(decrypt_string.decrypt(new int[]{9209, 144, 148, 152, 158, 156, 166, 140, 139, 149}), value);
            return extraMap;
        }
        return null;
    }

    @Override
    public int[] se() {
        return vu.pm(this.adInfo);
    }

    /**
     * Each price report is sent at most once per instance. The flag is set only after the call
     * returns.
     */
    @Override
    public void p(Double price) {
        if (this.ecpmReported) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.jz.ri.p(this.adInfo, price);
        this.ecpmReported = true;
    }

    @Override
    public void p(Double price, String reason, String bidder) {
        if (this.ecpmWithInfoReported) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.jz.ri.p(this.adInfo, price, reason, bidder);
        this.ecpmWithInfoReported = true;
    }

    /**
     * Stored for the click report in the shown callback.
     */
    @Override
    public void yp(Double price) {
        this.ecpm = price;
    }

    @Override
    public void p(com.bytedance.sdk.openadsdk.a.yp.p.p listener) {
        if (this.adInfo != null) {
            xo_2.p(this.adInfo.uv(), listener);
        }
    }

    /**
     * The shown flag is cleared on every call. Before the content is attached, only allowSplash is
     * turned off and released stays false, so a later call after attaching still does the full
     * cleanup. After that, repeat calls do nothing.
     */
    private void release() {
        setSplashShownFlag(false);
        if (!this.attached) {
            this.allowSplash = false;
            return;
        }
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.imageSplashHelper != null) {
            this.imageSplashHelper.p();
            this.imageSplashHelper = null;
        }
        if (this.videoSplashHelper != null) {
            this.videoSplashHelper.p();
            this.videoSplashHelper = null;
        }
        com.bytedance.sdk.openadsdk.core.video.nativevideo.e video = this.videoView;
        if (video != null) {
            video.mr();
        }
        // countdownComplete and skipPending form a handshake between the show callback and the
        // skip or finish path. Whichever side runs second drops splashListener, so the listener
        // receives both callbacks in either order. Release takes part as the skip side.
        if (this.countdownComplete.get()) {
            this.splashListener = null;
        } else {
            this.skipPending.set(true);
        }
        this.adRenderer = null;
        this.activity = null;
    }

    public interface yp {
        void onCountdownStart();

        void onAdClick();

        void onCountdownTick();

        void onCountdownFinish();

        void onSkip();
    }

    /**
     * Records a timestamp each time the tracker calls back, under one of two event keys for this
     * ad.
     */
    public static class p_2 implements com.bytedance.sdk.openadsdk.core.jz.p.yp {
        gg adInfo;

        public p_2(gg adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void p() {
            com.bytedance.sdk.openadsdk.core.nb.e.p(this.adInfo, decrypt_string.decrypt(new int[]{50437, 118, 117, 105, 100, 118, 109, 90, 100, 97}), decrypt_string.decrypt(new int[]{3208, 251, 248, 228, 233, 251, 224, 215, 237, 230, 252, 237, 250, 215, 234, 233, 235, 227, 239, 250, 231, 253, 230, 236}), System.currentTimeMillis());
        }

        @Override
        public void yp() {
            com.bytedance.sdk.openadsdk.core.nb.e.p(this.adInfo, decrypt_string.decrypt(new int[]{19435, 152, 155, 135, 138, 152, 131, 180, 138, 143}), decrypt_string.decrypt(new int[]{30440, 155, 152, 132, 137, 155, 128, 183, 141, 134, 156, 141, 154, 183, 142, 135, 154, 141, 143, 154, 135, 157, 134, 140}), System.currentTimeMillis());
        }
    }
}
