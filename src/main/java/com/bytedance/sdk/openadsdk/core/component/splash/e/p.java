/*
 * Runs one splash ad from load to teardown. bindAd takes the load request and checks that a slot
 * and a load result exist. It then builds a TsView holding an invisible EmptyView, and when that
 * view reports the ad on screen, onShow sends show events, wires the click areas and starts the
 * countdown. Countdown finish, a skip tap or an ad click can switch to a follow-up card built by
 * SplashCardView with the image or video SplashCardHelper, which showCardView later moves into the
 * splash view's parent. A main-looper handler drives that card's one-second timer, which ends in
 * release(), and the atomic flags countdownComplete and skipPending, shared by onShow, the finish
 * paths and release(), decide when splashListener is dropped.
 */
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
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdStatusListener;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.bridge.action.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.clickguard.event.BaseClickEvent;
import com.bytedance.sdk.openadsdk.core.component.splash.BaseSplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCardConfig;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCardHelper;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCardListener;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCardView;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashClickBarBtn;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashConfig;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashListener;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashImageModel;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownView;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashLoadResult;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdExtraMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.GuideConfig;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.download.AdDownloadHelper;
import com.bytedance.sdk.openadsdk.core.interaction.click.callback.ClickCallback;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.mr.click.report.DownloadState;
import com.bytedance.sdk.openadsdk.core.pm.AdDownloadManager;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.TrackingUrlSender;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.mediation.MediationSplashManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationSplashManager;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for its own main-looper handler, and as the TsView attach listener so the
 * countdown can restart when the view comes back.
 */
public class p extends BaseSplashAd implements HandlerUtils.MessageCallback, TsView.AttachedListener {
    /**
     * Static, so every instance shares one store. reportSplashInfo writes the shown ad's unique id
     * here, and onSplashShown reads it back before it closes anything.
     */
    private static KeyValueStore log = CacheFactory.getStore(decrypt_string.decrypt(new int[]{4533, 193, 193, 234, 216, 212, 193, 208, 199, 220, 212, 217, 248, 208, 193, 212}));
    protected SplashLoadResult splashAd;
    private AdEvent adSession;
    protected yp callback;
    protected ComponentManager clickHandler;
    private Context context;
    /**
     * Set by hideSkipButton. Both countdown starters return at once when it is true, so it must be
     * set before onShow to have any effect.
     */
    private boolean skipped;
    protected AdStatusHandler adRenderer;
    protected SplashAdInfo renderParams;
    protected boolean paused;
    protected SoftReference<com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent> splashCallbackRef;
    private SplashCardListener adListener;
    /**
     * Set on the first attachSplashView attempt that gets past its guards. release() does a full
     * teardown only after it is set.
     */
    private boolean attached;
    private Activity activity;
    protected ImageResult splashConfig;
    private String codeId;
    /**
     * Set by the card's close callback. Message 2 then skips its report and goes straight to
     * release(). showSplashContent clears it again.
     */
    private boolean cancelled;
    protected TsView splashView;
    protected SplashAd adSlot;
    protected View.OnTouchListener slideUpTouchListener;
    protected NativeVideoController videoView;
    protected SplashListener splashListener;
    private ImageResult tracker;
    /**
     * True once showSplashContent has bound an image or video card. It gates attachSplashView,
     * getCardView and getSmallCardView.
     */
    protected boolean splashDisplayed;
    protected boolean isVideo;
    private SplashLoadCallback<SplashAdResult, SplashAdInfo> loadCallback;
    private SplashCardListener interactionCallback;
    private SplashCardView splashContent;
    /**
     * Raw pixel Y of the last ACTION_DOWN inside the slide area. It is compared with moveY on
     * ACTION_UP.
     */
    private float downY;
    protected AdModel adInfo;
    private float moveY;
    protected final Map<String, Object> extras = new HashMap();
    /**
     * Stays null until setPrice. onShow passes it to reportShow, so a price set after the show is
     * not part of that report.
     */
    private Double ecpm = null;
    private boolean ecpmReported = false;
    private boolean ecpmWithInfoReported = false;
    protected boolean skipByUser = false;
    /**
     * Falls back to 3 when the ad gives no positive skip countdown. The skip button sets it to 0.
     */
    private int countdownSeconds = 3;
    protected int adType = -1;
    /**
     * what 1 is a one-second tick and what 2 ends the card. Both are handled by handleMessage on
     * the main thread.
     */
    private final HandlerUtils handler = new HandlerUtils(Looper.getMainLooper(), this);
    protected boolean countdownFinished = false;
    protected boolean skipTapped = false;
    /**
     * Zero until onShow stamps it. Duration reports measure from it, and the skip handler reports
     * 0 while it is unset.
     */
    protected long showStartTime = 0;
    protected Map<String, Object> trackParams = new HashMap();
    protected AtomicBoolean adShown = new AtomicBoolean(false);
    /**
     * Cleared by release() when it runs before the card is attached. That turns off the no-video
     * branch of isInteractionEnabled.
     */
    protected boolean allowSplash = true;
    protected boolean forceRefresh = false;
    /**
     * Both helpers are set to null by release(), so every later use checks them for null first.
     */
    private SplashCardHelper videoSplashHelper = new SplashCardHelper();
    private SplashCardHelper imageSplashHelper = new SplashCardHelper();
    private boolean released = false;
    /**
     * Counts ticks of message 1 since the last positive startCountdown. It is compared with
     * maxCountdownSeconds, which defaults to 5 when the card asks to continue without a length.
     */
    private long elapsedSeconds = 0;
    private long maxCountdownSeconds = 5;
    protected AtomicBoolean splashRendered = new AtomicBoolean(false);
    protected AtomicBoolean clickReported = new AtomicBoolean(false);
    protected AtomicBoolean countdownShown = new AtomicBoolean(false);
    private boolean soundOn = true;
    protected AtomicBoolean adClosed = new AtomicBoolean(false);
    /**
     * Set in onShow once onAdShow has run. A finish path that sees it set drops splashListener at
     * once; otherwise it sets skipPending, so onShow drops the listener right after onAdShow.
     */
    protected AtomicBoolean countdownComplete = new AtomicBoolean(false);
    protected AtomicBoolean skipPending = new AtomicBoolean(false);
    /**
     * Set from the request's visibility in bindAd.
     */
    protected AtomicBoolean visibilityFlag = new AtomicBoolean(false);

    private void attachSplashView(ViewGroup viewGroup) {
        // Only a card already bound by showSplashContent can be moved, and attached limits this to
        // one move.
        if (!this.splashDisplayed) {
            return;
        }
        if (this.splashView == null || this.adInfo == null || this.splashContent == null || this.attached) {
            return;
        }
        ViewParent parent = this.splashView.getParent();
        // Set before the content null check, so a card with no content view still uses up the
        // single attempt.
        this.attached = true;
        ViewGroup contentView = this.splashContent.getContentView();
        if (contentView == null) {
            return;
        }
        NativeVideoController video = this.videoView;
        if (video != null) {
            // The video is paused before its view hierarchy is moved.
            video.pause();
        }
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the content is detached from any old parent first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // The move happens only when the splash view sits in a ViewGroup. The splash view is then
        // detached, emptied and dropped, and later code finds splashView null.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(contentView);
            DisplayUtils.removeFromParent(this.splashView);
            this.splashView.removeAllViews();
            this.splashView = null;
        }
        contentView.setOnClickListener(null);
        contentView.setOnTouchListener(null);
        // With forceRefresh or on API level 19 and below, the existing video controller is
        // released, and the card is bound with null in place of a video.
        if (this.forceRefresh || Build.VERSION.SDK_INT <= 19) {
            NativeVideoController oldVideo = this.videoView;
            if (oldVideo != null) {
                oldVideo.release();
            }
            this.videoView = null;
        }
        this.splashContent.bind(this.tracker, this.videoView, new SplashCardView.Callback() {
            @Override
            public Context getActivity() {
                return p.this.activity;
            }

            @Override
            public void startCountdown(long seconds) {
                // Any pending tick is cleared first so two timers never run at once. A negative
                // value resumes ticking with the old elapsed and max values; 0 ends at once
                // through message 2. A positive value such as 3 restarts the count, and three
                // ticks later handleMessage sees elapsed 3 >= 3 and sends message 2.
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
            public void stopCountdown() {
                // Only pending ticks are removed. A message 2 that is already queued still runs.
                p.this.handler.removeMessages(1);
            }

            @Override
            public void close() {
                // The flag is set before release() so that a message 2 still queued skips its
                // report.
                p.this.cancelled = true;
                p.this.release();
            }
        });
    }

    private void bindClickArea() {
        // The ad's click area config goes to the view together with the click handler. Slide mode
        // 1 also adds the swipe-up gesture from setupSlideUp.
        TsView tsView = this.splashView;
        if (tsView != null) {
            tsView.bindClickArea(this.adInfo.getClickAreaConfig(), this.clickHandler);
            if (this.adInfo.getSlideMode() == 1) {
                setupSlideUp();
            }
        }
    }

    private boolean canShowAdView() {
        // An image card can be offered only while the splash has not been ended by a click, a skip
        // tap or a pause.
        return SplashCardConfig.hasImageCard(this.adInfo) && !this.countdownFinished && !this.skipTapped && !this.paused;
    }

    private void createRenderer(boolean trackProgress) {
        // Runs on a background task from prepareDownload. The click handler's AdClickHandler gets
        // the new renderer as its listener only if setupSkipView has already created that handler.
        this.adRenderer = AdDownloadHelper.createLoader(this.context, this.adInfo, this.codeId);
        bindDownloadListener(trackProgress);
        ComponentManager handlerRef = this.clickHandler;
        if (handlerRef != null) {
            handlerRef.getComponent(AdClickHandler.class).setListener(this.adRenderer);
        }
    }

    private void initSplashView() {
        if (this.adInfo == null) {
            return;
        }
        try {
            // Reset here so that clicks on the click bar are handled until a finish or skip path
            // sets it again.
            this.skipByUser = false;
            this.splashView = new TsView(this.context, this.codeId, this.adInfo);
            this.splashView.setAttachedToWindowListener(this);
            setupVoiceToggle();
            this.splashView.setCountDownViewPosition(this.adInfo);
            // An ad flag of 0 hides the ad logo (GONE); any other value shows it (VISIBLE).
            if (this.adInfo.getAdFlag() == 0) {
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
            // A skip countdown of 0 or less shows 3 and leaves countdownSeconds at its default. A
            // value of 5 shows 5 and stores 5.
            if (this.adInfo.getSkipCountdown() <= 0) {
                setCountdownTime(3);
            } else {
                int seconds = this.adInfo.getSkipCountdown();
                this.countdownSeconds = seconds;
                setCountdownTime(seconds);
            }
            applyAdInfo(this.adInfo);
            // Runs last because the EmptyView, click handler and skip listener it builds need both
            // splashView and adInfo.
            setupSkipView();
        } catch (ArrayIndexOutOfBoundsException ex) {
            String message = ex.getMessage();
            LogUtils.w(decrypt_string.decrypt(new int[]{13979, 232, 249, 233}), message);
        }
    }

    /**
     * When the card shows without video info, allowSplash decides instead of a tracker, and release() before attach
     * turns allowSplash off. Otherwise a tracker taken from splashAd must exist. Both branches
     * fail once the countdown has finished or the rule value is 0.
     */
    protected boolean isInteractionEnabled() {
        if (this.adInfo == null) {
            return false;
        }
        boolean ruleDisabled = SplashCardConfig.getDuration(this.adInfo) == 0;
        if (SplashCardConfig.isWithoutVideo(this.adInfo)) {
            return this.allowSplash && !this.countdownFinished && !ruleDisabled;
        }
        SplashLoadResult ad = this.splashAd;
        int hasTracker = 0;
        if (ad != null) {
            // Refreshed from splashAd on every call. When splashAd is null, an icon taken earlier
            // is kept.
            this.tracker = ad.getIconImage();
        }
        if (this.tracker != null) {
            hasTracker = 1;
        }
        return SplashCardConfig.hasCard(this.adInfo) && !this.countdownFinished && !ruleDisabled && hasTracker != 0;
    }

    private void removeEmptyView() {
        TsView tsView = this.splashView;
        // Only the first EmptyView child is removed. It is called from onShow, when show detection
        // has done its job.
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
        // Bit 2 of the splash flags picks the storage. Flags 3 gives 3 & 2 = 2, so the in-memory
        // SplashConfig flag is used; flags 1 gives 0, so the value goes to the persistent store. A
        // null store writes nothing.
        if ((AppContext.getSettings().getSplashFlags() & 2) == 2) {
            SplashConfig.SPLASH_SHOWN.set(shown);
            return;
        }
        KeyValueStore store = CacheFactory.getStore(decrypt_string.decrypt(new int[]{24543, 172, 175, 128, 178, 170, 179, 171, 182, 128, 177, 190, 171, 182, 169, 186, 128, 169, 182, 187, 186, 176, 128, 187, 190, 171, 190}));
        if (store != null) {
            store.putBoolean(decrypt_string.decrypt(new int[]{38594, 169, 167, 187, 157, 180, 171, 166, 167, 173, 157, 171, 177, 157, 164, 173, 176, 175, 157, 177, 178, 174, 163, 177, 170, 157, 161, 174, 171, 161, 169, 157, 167, 187, 167}), shown);
        }
    }

    private void showSplashContent() {
        // A new SplashCardView is built on every call, even when no card ends up shown.
        this.cancelled = false;
        this.splashContent = new SplashCardView();
        this.splashContent.init(this.context, this.adInfo);
        // The image card wins over the video card. After release() both helpers are null, so
        // neither card can be shown.
        boolean showImage = this.imageSplashHelper != null && !this.imageSplashHelper.isStopped() && canShowAdView();
        boolean showVideo = this.videoSplashHelper != null && isInteractionEnabled();
        if (showImage) {
            SoftReference<com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent> softReference = this.splashCallbackRef;
            if (softReference == null) {
                // The external download callback is passed only while its soft reference is set;
                // otherwise the helper gets null.
                this.splashContent.bindHelper(this.codeId, this.adType, this.imageSplashHelper, null);
            } else {
                this.splashContent.bindHelper(this.codeId, this.adType, this.imageSplashHelper, softReference.get());
            }
            this.splashDisplayed = true;
            // Mode 2 is the image card. Its video helper is stopped so only one helper runs.
            this.splashContent.setMode(2);
            SplashCardHelper imageHelper = this.imageSplashHelper;
            if (imageHelper != null) {
                imageHelper.start(this);
            }
            SplashCardHelper videoHelper = this.videoSplashHelper;
            if (videoHelper != null) {
                videoHelper.stop();
                return;
            }
            return;
        }
        if (showVideo) {
            // Only the video branch marks the splash as shown. release() and bindAd clear the
            // mark.
            setSplashShownFlag(true);
            SoftReference<com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent> softReference2 = this.splashCallbackRef;
            if (softReference2 == null) {
                this.splashContent.bindHelper(this.codeId, this.adType, this.videoSplashHelper, null);
            } else {
                this.splashContent.bindHelper(this.codeId, this.adType, this.videoSplashHelper, softReference2.get());
            }
            this.splashDisplayed = true;
            // Mode 1 is the video card, and the image helper is stopped in turn.
            this.splashContent.setMode(1);
            SplashCardHelper videoHelper2 = this.videoSplashHelper;
            if (videoHelper2 != null) {
                videoHelper2.start(this);
            }
            this.imageSplashHelper.stop();
        }
    }

    /**
     * Does nothing when skipping is turned off (hideSkipButton()) or there is no splash view. On finish, the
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
        CountdownView countDownView = tsView.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new CountdownView.Listener() {
                @Override
                public void onTick() {
                    if (p.this.callback != null) {
                        p.this.callback.onCountdownTick();
                    }
                }

                @Override
                public void onStart() {
                    if (p.this.callback != null) {
                        p.this.callback.onCountdownStart();
                    }
                }

                @Override
                public void onFinish() {
                    // The countdown view is hidden before any card is shown.
                    if (p.this.splashView != null && p.this.splashView.getCountDownView() != null && p.this.splashView.getCountDownView().getView() != null) {
                        p.this.splashView.getCountDownView().getView().setVisibility(8);
                    }
                    p.this.showSplashContent();
                    if (p.this.callback != null) {
                        p.this.callback.onCountdownFinish();
                    }
                    AdEventSender.reportLoadDuration(p.this.showStartTime, p.this.adInfo);
                    if (p.this.splashListener != null) {
                        // Setting this makes the click handler ignore taps on the click bar button
                        // from now on.
                        p.this.skipByUser = true;
                        // Reason 2 means the countdown ran out, while the skip button reports
                        // reason 1.
                        p.this.splashListener.onAdFinished(p.this, 2);
                        // If onShow already ran, the listener is dropped now; otherwise
                        // skipPending tells onShow to drop it right after onAdShow.
                        if (p.this.countdownComplete.get()) {
                            p.this.splashListener = null;
                        } else {
                            p.this.skipPending.set(true);
                        }
                        p.this.onSplashShown();
                    }
                    // Clears the visibility listener set by startTrackingLoad, so p_2 stops
                    // reporting.
                    p.this.finishSplashAd();
                }
            });
            countDownView.start();
        }
    }

    /**
     * Same finish path as startCountdownListener, but it neither shows a card nor calls the yp
     * callback. onAttached uses it when the view comes back after the show.
     */
    private void startCountdownListenerNoVideo(boolean skip) {
        if (skip) {
            return;
        }
        TsView tsView = this.splashView;
        if (tsView == null) {
            return;
        }
        CountdownView countDownView = tsView.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new CountdownView.Listener() {
                @Override
                public void onTick() {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    if (p.this.splashView != null && p.this.splashView.getCountDownView() != null && p.this.splashView.getCountDownView().getView() != null) {
                        p.this.splashView.getCountDownView().getView().setVisibility(8);
                    }
                    AdEventSender.reportLoadDuration(p.this.showStartTime, p.this.adInfo);
                    if (p.this.splashListener != null) {
                        p.this.skipByUser = true;
                        p.this.splashListener.onAdFinished(p.this, 2);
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
            countDownView.start();
        }
    }

    private void startTrackingLoad() {
        // Registers a p_2 for this ad. finishSplashAd removes it again.
        SdkSettings.getInstance().getActivityTracker().setVisibilityListener(new p_2(this.adInfo));
    }

    protected void bindAd(SplashImageModel request, SplashLoadCallback<SplashAdResult, SplashAdInfo> resultCallback) {
        // A null request or callback returns without any failure report.
        if (request == null || resultCallback == null) {
            return;
        }
        // The visibility flag and the cached marker on renderParams both come from the request's
        // visibility.
        this.visibilityFlag.set(request.isVisible());
        this.loadCallback = resultCallback;
        this.renderParams = new SplashAdInfo();
        this.renderParams.setCached(request.isVisible());
        this.renderParams.setExpireTime(request.getExpireTime());
        this.renderParams.setController(this);
        this.context = request.getContext();
        this.codeId = request.getCodeId();
        this.adSlot = request.getSplashAd();
        // keepExisting is true, so a result set earlier through setSplashAd is kept in place of
        // the request's.
        setSplashAd(request.getLoadResult(), true);
        this.adSession = request.getAdEvent();
        SplashAd slot = this.adSlot;
        // A missing slot fails with code 3 through the result callback, and the view is not built.
        if (slot == null) {
            this.renderParams.setErrorCode(3);
            this.renderParams.setErrorMessage(decrypt_string.decrypt(new int[]{9458, 128, 151, 156, 150, 151, 128, 210, 129, 130, 158, 147, 129, 154, 210, 147, 150, 210, 159, 157, 150, 151, 158, 210, 155, 129, 210, 156, 135, 158, 158}));
            resultCallback.onFailure(this.renderParams);
            return;
        }
        // A missing load result fails the same way with code 3.
        if (this.splashAd == null) {
            this.renderParams.setErrorCode(3);
            this.renderParams.setErrorMessage(decrypt_string.decrypt(new int[]{692, 198, 209, 218, 208, 209, 198, 148, 199, 196, 216, 213, 199, 220, 148, 217, 213, 192, 209, 198, 221, 213, 216, 148, 221, 199, 148, 218, 193, 216, 216}));
            resultCallback.onFailure(this.renderParams);
            return;
        }
        // adInfo is set only after both checks pass, and initSplashView depends on it.
        this.adInfo = slot.getAdModel();
        initSplashView();
        // Clears any shown mark left over from an earlier splash. This method sends no success
        // callback.
        setSplashShownFlag(false);
    }

    public synchronized void setSplashAd(SplashLoadResult ad, boolean keepExisting) {
        // With keepExisting true, an ad already set is not replaced. With false, even null
        // replaces it, but isVideo and splashConfig keep their old values.
        if (this.splashAd != null && keepExisting) {
            return;
        }
        this.splashAd = ad;
        if (ad != null) {
            this.isVideo = ad.isVideo();
            this.splashConfig = this.splashAd.getImage();
        }
    }

    @Override
    public ValueSet values() {
        return b.a(super.values()).a(1, SdkConstants.VERSION_CODE).b();
    }

    protected void setCallback(yp callback) {
        // Receives countdown start, tick and finish, onAdClick from onShow, and onSkip.
        this.callback = callback;
    }

    private void applyAdInfo(AdModel info) {
        if (info != null) {
            TsView tsView = this.splashView;
            if (tsView != null) {
                tsView.bindAd(info);
            }
        }
    }

    private void reportSplashInfo() {
        // The unique id is stored before onSplashShown is called, so that call can find a matching
        // value if the keys line up.
        log.putString(decrypt_string.decrypt(new int[]{56934, 8, 3, 18, 57, 7, 2, 57, 7, 10, 20, 3, 7, 2, 31, 57, 21, 14, 9, 17, 8}), this.adInfo.getAdUniqueId());
        onSplashShown();
    }

    /**
     * Runs at most once after adClosed is set. It goes on only when the stored value under this
     * ad's key equals its unique id. A missing or different value returns without setting adClosed, so a
     * later call can try again.
     */
    protected void onSplashShown() {
        if (this.adClosed.get()) {
            return;
        }
        // The lookup key ends with the ad's subtype, so each subtype has its own stored value.
        String stored = log.getString(decrypt_string.decrypt(new int[]{50935, 153, 146, 131, 168, 150, 147, 168, 132, 150, 129, 146, 168, 132, 130, 148, 148, 146, 132, 132}) + AppUtils.getSubType(this.adInfo), decrypt_string.decrypt(new int[]{32923}));
        if (TextUtils.isEmpty(stored) || !stored.equals(this.adInfo.getAdUniqueId())) {
            return;
        }
        // Set only after the stored id matches, which keeps the close steps from running twice.
        this.adClosed.set(true);
        LogUtils.d(decrypt_string.decrypt(new int[]{337, 61, 32, 60, 37}), decrypt_string.decrypt(new int[]{60618, 103385, 112530, 184, 175, 187, 131, 174, 240, 234, 234}) + stored);
        SplashConfig.clear(this.context, this.adSession);
        SplashLoadCallback<SplashAdResult, SplashAdInfo> callbackRef = this.loadCallback;
        // The load callback is told the splash closed after SplashConfig is cleared for this
        // context and session.
        if (callbackRef != null) {
            callbackRef.onSplashClosed();
        }
    }

    /**
     * The voice view is hidden when the ad's video type is 0. The icon is chosen from the state before the
     * toggle, then the state flips and is passed to the video view.
     */
    private void setupVoiceToggle() {
        if (!this.isVideo || this.splashView == null) {
            return;
        }
        AdModel info = this.adInfo;
        // True only when the ad has video info with a video type of 0.
        if ((info == null || VideoInfo.getOrCreateModel(info) == null || VideoInfo.getOrCreateModel(this.adInfo).getVideoType() != 0) ? false : true) {
            this.splashView.setVideoViewVisibility(8);
        } else {
            this.splashView.setVideoViewVisibility(0);
            this.splashView.setVoiceViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drawable drawable;
                    // Example: with sound on, a tap shows the first icon, flips soundOn to false
                    // and mutes the video.
                    if (p.this.soundOn) {
                        drawable = ResourceUtils.getDrawable(p.this.context, decrypt_string.decrypt(new int[]{64110, 26, 26, 49, 29, 30, 2, 15, 29, 6, 49, 27, 0, 3, 27, 26, 11}));
                    } else {
                        drawable = ResourceUtils.getDrawable(p.this.context, decrypt_string.decrypt(new int[]{37927, 83, 83, 120, 84, 87, 75, 70, 84, 79, 120, 74, 82, 83, 66}));
                    }
                    p.this.splashView.setVoiceViewImageDrawable(drawable);
                    p presenter = p.this;
                    presenter.soundOn = !presenter.soundOn;
                    if (p.this.videoView != null) {
                        p.this.videoView.setSoundEnabled(p.this.soundOn);
                    }
                }
            });
        }
    }

    private void setupSkipView() {
        // The show ratio is cast to int, which drops any fraction, and it is passed as the
        // EmptyView's show threshold.
        int ks = (int) this.adInfo.getShowRatio();
        EmptyView emptyView = new EmptyView(this.context, this.splashView, ks);
        emptyView.setMaterialMeta(this.adInfo);
        // Ad type 3 is set on the EmptyView, and setNeedCheckingShow below turns on its show
        // checks.
        emptyView.setAdType(3);
        this.splashView.addView(emptyView);
        emptyView.setCallback(new EmptyView.Callback() {
            // Volatile because onAttached and onShow can both run prepareDownload, and only the
            // first run creates the renderer.
            private volatile boolean handled = false;

            // First call creates the download renderer; later calls only restart it
            private void prepareDownload() {
                if (this.handled) {
                    if (p.this.adRenderer != null) {
                        try {
                            p.this.adRenderer.onRefresh();
                            // When the renderer already exists it is refreshed, and its status
                            // listener is bound again with progress tracking only when slide mode
                            // is not 1.
                            p.this.bindDownloadListener(p.this.adInfo.getSlideMode() != 1);
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                    return;
                }
                this.handled = true;
                // Only interaction type 4 builds a download renderer, and it does so on a
                // background task.
                if (p.this.adInfo.getInteractionType() == 4) {
                    TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{36206, 29, 30, 2, 15, 29, 6, 49, 28, 11, 9, 7, 29, 26, 11, 28, 49, 10, 1, 25, 0, 2, 1, 15, 10})) {
                        @Override
                        public void run() {
                            // Progress tracking is turned on only when the ad does not use
                            // slide-up (slide mode other than 1). The renderer gets an Activity only if the
                            // splash view's parent was built with one.
                            p.this.createRenderer(p.this.adInfo.getSlideMode() != 1);
                            if (p.this.adRenderer != null) {
                                p.this.adRenderer.onRefresh();
                            }
                            if (p.this.adRenderer != null && p.this.splashView != null && p.this.splashView.getParent() != null) {
                                Context parentContext = null;
                                try {
                                    parentContext = ((View) p.this.splashView.getParent()).getContext();
                                } catch (Exception ignored) {
                                }
                                if (parentContext instanceof Activity) {
                                    p.this.adRenderer.bindActivity((Activity) parentContext);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onDetached() {
            }

            @Override
            public void onWindowFocusChanged(boolean shown) {
                // Window focus is passed to the renderer as resume or pause once the renderer
                // exists.
                if (p.this.adRenderer != null) {
                    if (shown) {
                        p.this.adRenderer.onResume();
                    } else {
                        p.this.adRenderer.onPause();
                    }
                }
            }

            @Override
            public void onAttached() {
                prepareDownload();
            }

            @Override
            public void onShow(View view) {
                prepareDownload();
                // The unique id is stored and the close check runs before the ad is marked shown.
                p.this.reportSplashInfo();
                p.this.adShown.set(true);
                // Stamped before the show report so that later skip, click and finish durations
                // are measured from this moment.
                p.this.showStartTime = System.currentTimeMillis();
                if (p.this.callback != null) {
                    p.this.callback.onAdClick();
                }
                // The from-cache marker is copied onto the ad, and the settings' splash type for
                // its subtype goes into the show report parameters.
                if (p.this.adInfo != null && p.this.adSlot != null) {
                    p.this.adInfo.setFromCache(p.this.adSlot.isFromCache());
                    Map<String, Object> params = p.this.trackParams;
                    Integer value = AppContext.getSettings().getSplashType(AppUtils.getSubType(p.this.adInfo));
                    params.put(decrypt_string.decrypt(new int[]{59941, 70, 68, 70, 77, 64, 122, 81, 92, 85, 64}), value);
                }
                // Uses the price from setPrice, or null when none was set.
                AdEventSender.reportShow(p.this.adInfo, p.this.codeId, p.this.trackParams, p.this.ecpm);
                SdkSettings.getInstance().getTracker().onShow();
                p.this.bindClickArea();
                p.this.removeEmptyView();
                p presenter = p.this;
                // skipped is read here, so hideSkipButton must run before the show to stop the
                // countdown.
                presenter.startCountdownListener(presenter.skipped);
                if (p.this.splashListener != null) {
                    p.this.splashListener.onAdShow(p.this);
                }
                // If a finish path already ran, the listener is dropped right after onAdShow;
                // otherwise countdownComplete records that the show was reported.
                if (p.this.skipPending.get()) {
                    p.this.splashListener = null;
                } else {
                    p.this.countdownComplete.set(true);
                }
                p.this.startTrackingLoad();
                // countdownShown lets onAttached restart the countdown if the view is attached
                // again after this point.
                p.this.countdownShown.set(true);
                if (p.this.splashView != null) {
                    p.this.splashView.setIsShowSuccess(true);
                }
            }
        });
        emptyView.setNeedCheckingShow(true);
        // adType goes into the extras that every click event carries through BaseClickEvent.
        this.extras.put(decrypt_string.decrypt(new int[]{10602, 25, 26, 6, 11, 25, 2, 53, 25, 2, 5, 29, 53, 30, 19, 26, 15}), Integer.valueOf(this.adType));
        (this.clickHandler = new ComponentManager(this.context, this.adInfo, this.codeId, 4) {
            @Override
            public void handleClick(View view, RewardEvent clickInfo) {
                // Once a finish or skip path sets skipByUser, taps on the click bar button are
                // ignored; other views still click through.
                if ((view instanceof SplashClickBarBtn) && p.this.skipByUser) {
                    return;
                }
                super.handleClick(view, clickInfo);
            }
        }).getComponent(AdClickHandler.class).setExtra(this);
        this.clickHandler.getComponent(BaseClickEvent.class).addParams(this.extras);
        // The splash view's dislike view is handed to the click handler.
        this.clickHandler.setDislikeView(this.splashView.getDislikeView());
        this.clickHandler.getComponent(AdClickHandler.class).setCallback(new AdClickHandler.ClickCallback() {
            @Override
            public void onClick(View view, int position) {
                // Each click reports the duration since the show, tells the listener and schedules
                // the card switch 100 ms later.
                AdEventSender.reportLoadDuration(p.this.showStartTime, p.this.adInfo);
                if (p.this.splashListener != null) {
                    p.this.splashListener.onAdClicked(p.this);
                }
                p.this.scheduleSplashEnd();
            }
        });
        this.splashView.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long shownMillis;
                // With skipTapped set, canShowAdView is false, so showSplashContent below can only
                // offer the video card.
                p.this.skipTapped = true;
                // The shown time is reported only for ads with a title. It is 0 when the show was
                // never detected.
                if (!TextUtils.isEmpty(p.this.adInfo.getTitle())) {
                    if (p.this.showStartTime > 0) {
                        shownMillis = System.currentTimeMillis() - p.this.showStartTime;
                    } else {
                        shownMillis = 0;
                    }
                    AdEventSender.reportLoadTime(shownMillis, p.this.adInfo);
                }
                // Content is shown on skip only when the ad has a card. The countdown is set to 0
                // and reason 1 is reported.
                if (!SplashCardConfig.isSkipWithoutCard(p.this.adInfo)) {
                    p.this.showSplashContent();
                }
                AdEventSender.reportLoadDuration(p.this.showStartTime, p.this.adInfo);
                if (p.this.splashListener != null) {
                    p.this.countdownSeconds = 0;
                    p.this.skipByUser = true;
                    p.this.splashListener.onAdFinished(p.this, 1);
                    if (p.this.countdownComplete.get()) {
                        p.this.splashListener = null;
                    } else {
                        p.this.skipPending.set(true);
                    }
                    p.this.onSplashShown();
                }
                if (p.this.callback != null) {
                    // The yp callback hears of the skip after the listener and the close check.
                    p.this.callback.onSkip();
                }
                p.this.finishSplashAd();
            }
        });
    }

    /**
     * Runs after 100 ms. The static confirmed-download flag is consumed only once. While it is set
     * and the renderer is a click controller, the content switch waits for its dialog's callback
     * instead of running at once.
     */
    protected void scheduleSplashEnd() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With countdownFinished set, canShowAdView and isInteractionEnabled both return
                // false, so later showSplashContent calls bind no card.
                p.this.countdownFinished = true;
                if (DownloadState.confirmed) {
                    DownloadState.confirmed = false;
                    if (p.this.adRenderer instanceof AdBridgeController) {
                        ((AdBridgeController) p.this.adRenderer).getDialogManager().setClickCallback(new ClickCallback() {
                            @Override
                            public void onClickFail() {
                            }

                            @Override
                            public void onClickSuccess() {
                                if (p.this.splashContent != null) {
                                    p.this.splashContent.finish();
                                }
                            }
                        });
                    }
                } else if (p.this.splashContent != null) {
                    // With no confirmed download pending, the card is finished at once.
                    p.this.splashContent.finish();
                }
            }
        }, 100L);
    }

    protected void setupSlideUp() {
        if (this.adInfo == null) {
            return;
        }
        GuideConfig slideConfig = this.adInfo.getGuideConfig();
        if (slideConfig == null) {
            return;
        }
        // Only guide type 5 turns on swipe-up, and its distance is in dp.
        if (slideConfig.getType() != 5) {
            return;
        }
        final int minSlideDistance = slideConfig.getDistance();
        final GuideConfig.Area area = slideConfig.getSlideArea();
        // A swipe up that starts inside the area and is longer than the minimum distance counts as a click
        this.slideUpTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Sizes and touch points are converted to dp so they can be compared with the area
                // insets. The right and bottom insets are measured from the far edges: at width
                // 360 dp with a right inset of 20, x = 350 gives 10 < 20, so the touch is outside.
                int widthDp = DisplayUtils.pxToDp(p.this.context, view.getWidth());
                int heightDp = DisplayUtils.pxToDp(p.this.context, view.getHeight());
                int xDp = DisplayUtils.pxToDp(p.this.context, motionEvent.getX());
                int yDp = DisplayUtils.pxToDp(p.this.context, motionEvent.getY());
                int inArea;
                if (xDp >= area.getLeft() && yDp >= area.getTop() && widthDp - xDp >= area.getRight() && heightDp - yDp >= area.getBottom()) {
                    inArea = 1;
                } else {
                    inArea = 0;
                }
                int action = motionEvent.getAction();
                // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. A move is
                // recorded even outside the area and is consumed.
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            p.this.moveY = motionEvent.getY();
                        }
                    } else if (inArea != 0) {
                        p.this.moveY = motionEvent.getY();
                        int distanceDp = DisplayUtils.pxToDp(p.this.context, Math.abs(p.this.moveY - p.this.downY));
                        // A negative difference means an upward swipe. Example at density 2: down
                        // at 800 px and up at 500 px is 300 px, or 150 dp, which beats a 100 dp
                        // minimum and clicks. Shorter or downward swipes inside the area are
                        // consumed without a click.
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
                    // A down outside the area returns false, so the view does not claim the
                    // gesture.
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

    protected void finishSplashAd() {
        // The skip-pending-links setting is turned on even when no activity tracker exists.
        SdkSettings.getInstance().setSkipPendingLinks(true);
        ActivityTracker activityTracker = SdkSettings.getInstance().getActivityTracker();
        if (activityTracker == null) {
            return;
        }
        // Clears the p_2 registered in onShow, so background and foreground reports stop.
        activityTracker.setVisibilityListener((ActivityTracker.VisibilityListener) null);
    }

    private void bindDownloadListener(final boolean trackProgress) {
        // The status key is read once here, and every progress record for this renderer uses it.
        final String downloadKey = this.adInfo.getStatusKey();
        this.adRenderer.setStatusListener(new com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent() {
            @Override
            public void dispatchAll() {
                // Each event goes first to the external download callback while its soft reference
                // still holds it.
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().dispatchAll();
                }
                if (trackProgress) {
                    // With tracking on, state codes 1 to 6 are recorded for start, timed,
                    // progress, complete, skip and error.
                    AdDownloadManager.DownloadStatusStore.recordProgress(downloadKey, 1, 0);
                }
            }

            @Override
            public void dispatchTimed(long total, long current, String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().dispatchTimed(total, current, fileName, appName);
                }
                if (trackProgress && total > 0) {
                    // The percent is current * 100 / total in long math, so 30 of 120 gives 25. A
                    // total of 0 or less records nothing, which avoids dividing by zero.
                    AdDownloadManager.DownloadStatusStore.recordProgress(downloadKey, 3, (int) ((current * 100) / total));
                }
            }

            @Override
            public void dispatchProgress(long total, long current, String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().dispatchProgress(total, current, fileName, appName);
                }
                if (trackProgress && total > 0) {
                    AdDownloadManager.DownloadStatusStore.recordProgress(downloadKey, 2, (int) ((current * 100) / total));
                }
            }

            @Override
            public void dispatchComplete(long total, long current, String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().dispatchComplete(total, current, fileName, appName);
                }
                if (trackProgress && total > 0) {
                    AdDownloadManager.DownloadStatusStore.recordProgress(downloadKey, 4, (int) ((current * 100) / total));
                }
            }

            @Override
            public void dispatchSkip(long total, String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().dispatchSkip(total, fileName, appName);
                }
                if (trackProgress) {
                    // Skip and error record 100 with no percent math.
                    AdDownloadManager.DownloadStatusStore.recordProgress(downloadKey, 5, 100);
                }
            }

            @Override
            public void dispatchError(String fileName, String appName) {
                if (p.this.splashCallbackRef != null && p.this.splashCallbackRef.get() != null) {
                    p.this.splashCallbackRef.get().dispatchError(fileName, appName);
                }
                if (trackProgress) {
                    AdDownloadManager.DownloadStatusStore.recordProgress(downloadKey, 6, 100);
                }
            }
        });
    }

    // Message 1 is a one-second tick, message 2 ends the splash
    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            if (what != 2) {
                return;
            }
            // The report goes out only for an image card that was not closed by the card's own
            // close callback. release() runs either way.
            if (!this.cancelled && SplashCardConfig.hasImageCard(this.adInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(decrypt_string.decrypt(new int[]{27499, 24, 27, 7, 10, 24, 3, 52, 8, 10, 25, 15, 52, 8, 7, 4, 24, 14, 52, 31, 18, 27, 14}), 0);
                    AdEventSender.reportWithJson(this.adInfo, decrypt_string.decrypt(new int[]{26971, 40, 43, 55, 58, 40, 51, 4, 58, 63}), decrypt_string.decrypt(new int[]{44101, 54, 53, 41, 36, 54, 45, 26, 38, 36, 55, 33, 26, 38, 41, 42, 54, 32}), jsonObject);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            release();
            return;
        }
        // Example with the default max of 5: ticks 1 to 4 queue the next second, and the fifth
        // sends message 2.
        this.elapsedSeconds++;
        if (this.elapsedSeconds >= this.maxCountdownSeconds) {
            this.handler.sendEmptyMessage(2);
        } else {
            this.handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    public void onAttached() {
        // Only after onShow has run does re-attachment show the countdown view again and restart
        // it, with the listener that shows no card.
        if (this.countdownShown.get()) {
            LogUtils.e(decrypt_string.decrypt(new int[]{51030, 104534, 105241, 32, 63, 51, 33, 87707, 106075, 105219, 114284}));
            if (this.splashView != null && this.splashView.getCountDownView() != null && this.splashView.getCountDownView().getView() != null) {
                this.splashView.getCountDownView().getView().setVisibility(0);
            }
            startCountdownListenerNoVideo(this.skipped);
        }
    }

    @Override
    public void destroy() {
        // The renderer is destroyed first, then the status listener stored under the ad id by
        // setAdStatusListener is removed.
        AdStatusHandler renderer = this.adRenderer;
        if (renderer != null) {
            renderer.destroy();
        }
        if (this.adInfo != null) {
            JsonParser.remove(this.adInfo.getAdId());
        }
    }

    @Override
    public View getCardView() {
        SplashCardView content;
        // Null until showSplashContent has bound a card, and also when the ad had no card to show.
        if (!this.splashDisplayed || (content = this.splashContent) == null) {
            return null;
        }
        return content.getContentView();
    }

    @Override
    public View getSplashView() {
        return null;
    }

    @Override
    public View getSmallCardView() {
        SplashCardView content;
        // Returns the same content view as getCardView, under the same condition.
        if (!this.splashDisplayed || (content = this.splashContent) == null) {
            return null;
        }
        return content.getContentView();
    }

    @Override
    public int getInteractionType() {
        AdModel info = this.adInfo;
        if (info == null) {
            // -1 means no ad has been bound yet.
            return -1;
        }
        return info.getInteractionType();
    }

    @Override
    public void setDownloadListener(com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent splashCallback) {
        // A null callback is ignored and the earlier one is kept. The soft reference lets the
        // callback be garbage-collected under memory pressure.
        if (splashCallback == null) {
            return;
        }
        this.splashCallbackRef = new SoftReference<>(splashCallback);
    }

    @Override
    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }

    @Override
    public void hideSkipButton() {
        // Takes effect for the countdown only if called before onShow, which reads skipped once.
        this.skipped = true;
        TsView tsView = this.splashView;
        if (tsView != null) {
            tsView.setSkipIconVisibility(8);
        }
    }

    @Override
    public void showCard() {
        // Can be called by the host at any time, and the same rules pick the image or video card.
        showSplashContent();
    }

    @Override
    public void setVideoCardListener(SplashCardListener interactionListener) {
        // The listener is stored even after release() has set the helper to null.
        this.interactionCallback = interactionListener;
        SplashCardHelper videoHelper = this.videoSplashHelper;
        if (videoHelper != null) {
            videoHelper.setListener(interactionListener);
        }
    }

    @Override
    public void setImageCardListener(SplashCardListener listener) {
        this.adListener = listener;
        SplashCardHelper imageHelper = this.imageSplashHelper;
        if (imageHelper != null) {
            imageHelper.setListener(listener);
        }
    }

    @Override
    public void setContainer(ViewGroup viewGroup) {
    }

    @Override
    public void showCardView(ViewGroup viewGroup) {
        attachSplashView(viewGroup);
    }

    @Override
    public void showCardView(ViewGroup viewGroup, Activity activity) {
        // Kept so the card's callback can return it from getActivity. release() sets it back to
        // null.
        this.activity = activity;
        attachSplashView(viewGroup);
    }

    @Override
    public MediationSplashManager getMediationManager() {
        // Each call returns a new default manager.
        return new MediationSplashManagerDefault();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        AdModel info = this.adInfo;
        if (info != null) {
            // Only the first entry of the image list is checked, and an empty list returns the
            // custom data unchanged.
            AdExtraMeta extraMeta = info.getImageList().isEmpty() ? null : (AdExtraMeta) info.getImageList().get(0);
            if (extraMeta == null) {
                return this.adInfo.getCustomData();
            }
            // Adds the extra entry only when the first meta exists and is usable.
            if (!extraMeta.isValid()) {
                return this.adInfo.getCustomData();
            }
            String value = extraMeta.getUrl();
            Map<String, Object> extraMap = this.adInfo.getCustomData();
            // The first image's URL is added to the map that getCustomData returned before that
            // map is handed back.
            extraMap.put(decrypt_string.decrypt(new int[]{9209, 144, 148, 152, 158, 156, 166, 140, 139, 149}), value);
            return extraMap;
        }
        return null;
    }

    @Override
    public int[] getSplashImageSize() {
        return SplashCardConfig.getImageSize(this.adInfo);
    }

    @Override
    public void sendPrice(Double price) {
        // Only the first price is sent. Later calls are ignored, even with a different price.
        if (this.ecpmReported) {
            return;
        }
        TrackingUrlSender.sendTrack(this.adInfo, price);
        this.ecpmReported = true;
    }

    @Override
    public void sendBidResult(Double price, String reason, String bidder) {
        // Has its own one-shot flag, apart from sendPrice's.
        if (this.ecpmWithInfoReported) {
            return;
        }
        TrackingUrlSender.sendTrackWithParams(this.adInfo, price, reason, bidder);
        this.ecpmWithInfoReported = true;
    }

    @Override
    public void setPrice(Double price) {
        // Must be set before onShow for the show report to carry the price.
        this.ecpm = price;
    }

    @Override
    public void setAdStatusListener(AdStatusListener listener) {
        // With no ad bound yet, the listener is not registered.
        if (this.adInfo != null) {
            JsonParser.put(this.adInfo.getAdId(), listener);
        }
    }

    private void release() {
        // The shown mark is cleared on every call, even a repeated one.
        setSplashShownFlag(false);
        // Before attachment only allowSplash is turned off and released stays false, so a call
        // after attachment still tears everything down.
        if (!this.attached) {
            this.allowSplash = false;
            return;
        }
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.imageSplashHelper != null) {
            this.imageSplashHelper.release();
            this.imageSplashHelper = null;
        }
        if (this.videoSplashHelper != null) {
            this.videoSplashHelper.release();
            this.videoSplashHelper = null;
        }
        NativeVideoController video = this.videoView;
        if (video != null) {
            video.release();
        }
        // Same listener handoff as the finish paths: drop it if onShow already ran, else tell
        // onShow to drop it.
        if (this.countdownComplete.get()) {
            this.splashListener = null;
        } else {
            this.skipPending.set(true);
        }
        // The renderer is let go without destroy(), which runs only from destroy().
        this.adRenderer = null;
        this.activity = null;
    }

    /**
     * Callbacks for countdown start, tick and finish, the show (onAdClick) and the skip tap. They
     * run only when setCallback supplied an instance.
     */
    public interface yp {
        void onCountdownStart();

        void onAdClick();

        void onCountdownTick();

        void onCountdownFinish();

        void onSkip();
    }

    /**
     * Reports each background and foreground switch for one ad with the current time. It is
     * registered in onShow and removed by finishSplashAd.
     */
    public static class p_2 implements ActivityTracker.VisibilityListener {
        AdModel adInfo;

        public p_2(AdModel adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onBackground() {
            AdEventSender.reportWithTime(this.adInfo, decrypt_string.decrypt(new int[]{50437, 118, 117, 105, 100, 118, 109, 90, 100, 97}), decrypt_string.decrypt(new int[]{3208, 251, 248, 228, 233, 251, 224, 215, 237, 230, 252, 237, 250, 215, 234, 233, 235, 227, 239, 250, 231, 253, 230, 236}), System.currentTimeMillis());
        }

        @Override
        public void onForeground() {
            AdEventSender.reportWithTime(this.adInfo, decrypt_string.decrypt(new int[]{19435, 152, 155, 135, 138, 152, 131, 180, 138, 143}), decrypt_string.decrypt(new int[]{30440, 155, 152, 132, 137, 155, 128, 183, 141, 134, 156, 141, 154, 183, 142, 135, 154, 141, 143, 154, 135, 157, 134, 140}), System.currentTimeMillis());
        }
    }
}
