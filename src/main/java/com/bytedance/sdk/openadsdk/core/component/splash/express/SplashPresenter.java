package com.bytedance.sdk.openadsdk.core.component.splash.express;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashImageModel;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownView;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows a splash ad: binds the loaded ad to its view (TsView), counts down once the ad is on screen, and tells the
 * host's listener when the ad shows, is clicked, and ends (1: skipped, 2: the countdown ran out, 4: its video
 * ended). A swipe up in the ad's slide area counts as a click. The obfuscated splash/e/p is the same presenter.
 */
public class SplashPresenter {
    /** Reason the splash ended: the user skipped it. */
    public static final int FINISH_SKIP = 1;
    /** Reason the splash ended: its countdown ran out. */
    public static final int FINISH_COUNTDOWN = 2;

    /** The presenter's steps, for the controllers built on it. */
    public interface Callback2 {
        void onCountdownStart();

        void onAdClick();

        void onCountdownTick();

        void onCountdownFinish();

        void onSkip();
    }

    /** The host's listener of the shown splash. */
    public interface SplashListener {
        void onAdShow(SplashPresenter splash);

        void onAdClicked(SplashPresenter splash);

        void onAdFinished(SplashPresenter splash, int reason);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context viewContext;
    private String codeId;
    private SplashLoadCallback<SplashAdResult, SplashAdInfo> loadCallback;
    private float downY;
    /** The splash's ad. */
    protected AdModel context;
    protected SplashAd splashAd;
    protected SplashAdInfo renderParams;
    protected TsView splashView;
    protected NativeVideoController videoView;
    protected SplashListener splashListener;
    protected Callback2 callback;
    protected AdStatusHandler adRenderer;
    protected Object splashConfig;
    protected View.OnTouchListener slideUpTouchListener;
    protected boolean paused;
    protected boolean isVideo;
    protected int adType = -1;
    protected long showStartTime;
    protected boolean allowSplash = true;
    protected boolean skipByUser;
    protected boolean countdownFinished;
    protected boolean skipTapped;
    protected final Map<String, Object> extras = new HashMap<>();
    protected final Map<String, Object> trackParams = new HashMap<>();
    protected final AtomicBoolean adShown = new AtomicBoolean(false);
    protected final AtomicBoolean splashRendered = new AtomicBoolean(false);
    protected final AtomicBoolean clickReported = new AtomicBoolean(false);
    protected final AtomicBoolean visibilityFlag = new AtomicBoolean(false);
    protected final AtomicBoolean adClosed = new AtomicBoolean(false);

    protected void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }

    /**
     * Takes the loaded splash ad and builds its view; a missing ad is reported to the callback with error 3.
     */
    protected void bindAd(SplashImageModel request, SplashLoadCallback<SplashAdResult, SplashAdInfo> resultCallback) {
        if (request == null || resultCallback == null) {
            return;
        }
        visibilityFlag.set(request.isVisible());
        loadCallback = resultCallback;
        renderParams = new SplashAdInfo();
        renderParams.setController(this);
        viewContext = request.getContext();
        codeId = request.getCodeId();
        setSplashAd(request.getSplashAd(), true);
        if (splashAd == null || splashAd.getAdModel() == null) {
            renderParams.setErrorCode(3);
            renderParams.setErrorMessage("splash ad missing");
            resultCallback.onFailure(renderParams);
            return;
        }
        context = splashAd.getAdModel();
        initSplashView();
    }

    /** Keeps the first ad when keepExisting is set. */
    public synchronized void setSplashAd(SplashAd ad, boolean keepExisting) {
        if (splashAd != null && keepExisting) {
            return;
        }
        splashAd = ad;
        if (ad != null && ad.getAdModel() != null) {
            isVideo = AdModel.hasVideo(ad.getAdModel());
        }
    }

    private void initSplashView() {
        skipByUser = false;
        splashView = new TsView(viewContext, codeId, context);
        splashView.setCountDownTime(3);
        splashView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        });
        splashView.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        EmptyView emptyView = new EmptyView(viewContext, splashView, 0);
        emptyView.setMaterialMeta(context);
        emptyView.setAdType(3);
        emptyView.setCallback(new EmptyView.Callback() {
            @Override
            public void onAttached() {
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onDetached() {
            }

            @Override
            public void onShow(View view) {
                onShown();
            }
        });
        emptyView.setNeedCheckingShow(true);
        splashView.addView(emptyView);
        if (loadCallback != null) {
            SplashAdResult result = new SplashAdResult(visibilityFlag.get(), this);
            splashRendered.set(true);
            loadCallback.onSuccess(result);
        }
    }

    /** The ad is on screen: the listener hears it and the countdown starts. */
    private void onShown() {
        if (!adShown.compareAndSet(false, true)) {
            return;
        }
        showStartTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onAdClick();
        }
        if (splashListener != null) {
            splashListener.onAdShow(this);
        }
        splashView.setIsShowSuccess(true);
        CountdownView countdown = splashView.getCountDownView();
        countdown.setCountdownListener(new CountdownView.Listener() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onCountdownStart();
                }
            }

            @Override
            public void onTick() {
                if (callback != null) {
                    callback.onCountdownTick();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onCountdownFinish();
                }
                end(FINISH_COUNTDOWN);
            }
        });
        countdown.start();
    }

    /** The user tapped skip: the splash ends with reason 1. */
    public void skip() {
        skipTapped = true;
        splashView.getCountDownView().stop();
        if (callback != null) {
            callback.onSkip();
        }
        end(FINISH_SKIP);
    }

    private void end(int reason) {
        if (skipByUser) {
            return;
        }
        skipByUser = true;
        if (splashListener != null) {
            splashListener.onAdFinished(this, reason);
        }
        onSplashShown();
        finishSplashAd();
    }

    /** A click on the ad, unless the splash has ended. */
    protected void onClicked() {
        if (skipByUser) {
            return;
        }
        if (splashListener != null) {
            splashListener.onAdClicked(this);
        }
        scheduleSplashEnd();
    }

    /** After a click the countdown stops, 100 ms later. */
    protected void scheduleSplashEnd() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownFinished = true;
                if (splashView != null) {
                    splashView.getCountDownView().stop();
                }
            }
        }, 100);
    }

    /**
     * A swipe up that starts in the view and is longer than 50 dp counts as a click on the ad.
     */
    protected void setupSlideUp() {
        if (splashView == null) {
            return;
        }
        final int minSlideDp = 50;
        slideUpTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float moved = downY - event.getY();
                    if (moved > 0 && DisplayUtils.pxToDp(view.getContext(), moved) > minSlideDp) {
                        onClicked();
                        return true;
                    }
                }
                return false;
            }
        };
        splashView.setSlideUpTouchListener(slideUpTouchListener);
    }

    /** The splash was shown to its end; the closing is recorded once. */
    protected void onSplashShown() {
        adClosed.set(true);
    }

    /** Stops the countdown and the view's work. */
    protected void finishSplashAd() {
        handler.removeCallbacksAndMessages(null);
        if (splashView != null) {
            splashView.getCountDownView().stop();
        }
    }

    /** Adds the splash view to the host's container. */
    public void setContainer(ViewGroup container) {
        if (container == null || splashView == null) {
            return;
        }
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView);
    }

    public View getSplashView() {
        return splashView;
    }

    public boolean isAvailable() {
        return splashAd != null && !adClosed.get();
    }

    public void destroy() {
        finishSplashAd();
        splashListener = null;
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
    }
}
