/*
 * Drives a splash ad that renders through an express view. The constructor stores its arguments on
 * the main thread, binds the ad and creates an InteractManager; showAd then builds the express
 * view (a video variant when isVideo is set, otherwise a static one) and calls render. Render
 * results come back through the ExpressInteractionListener set in initExpressView, which either
 * reports error code 3 to the SplashLoadCallback or hands the view to splashView and reports
 * success. setContainer and onRendered may arrive in either order, and the clickReported flag with
 * containerRef lets whichever comes last attach splashView to the host container.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.express;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.ItemVideoController;
import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.component.adexpress.backup.BackupListener;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.clickguard.event.BaseClickEvent;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashImageModel;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ClickInfo;
import com.bytedance.sdk.openadsdk.core.config.SlotConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickCreativeListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressInteractionListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressTrackHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.SplashExpressBackupView;
import com.bytedance.sdk.openadsdk.core.component.splash.e.p;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractManager;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>スプラッシュ広告をエクスプレスビューで表示するコントローラ。</p>
 */

public class SplashExpressController extends p implements ItemVideoController.VideoAdListener,
        ItemVideoController.VideoAdInteractionListener,
        p.yp,
        ProcessState.StateSource {

    /**
     * Assigned inside the main-thread runnable posted by the constructor, not in the constructor
     * body, as are the other constructor-supplied fields below.
     */
    private Context context;

    private AdEvent adModel;

    private String slotId;

    /**
     * Passed to the express view by canShowAdView just before render; setCountdownTime overwrites
     * it, so that call only has an effect if it comes before canShowAdView.
     */
    private int displayMode;

    /**
     * Set only when onRendered gets a non-null view with positive size; onAdClick reads it to
     * decide whether material type 2 clicks get interaction type 3 and express-view tracking data.
     */
    private final AtomicBoolean renderSuccess = new AtomicBoolean(false);

    /**
     * Created in the constructor, bound to the playable layout and video container after a
     * successful render, and released in destroy.
     */
    private InteractManager interactManager;

    /**
     * Built in initExpressView and nulled in destroy, so callbacks that may run after destroy
     * check it for null.
     */
    private NativeExpressView expressView; //スプラッシュスクリーンのリソース

    /**
     * Host container from setContainer, held weakly; attachView does nothing once the referent has
     * been cleared.
     */
    private WeakReference<ViewGroup> containerRef;

    /**
     * All work is posted to the main thread, and any Throwable from it is only logged, so a
     * failure leaves later steps, such as creating the InteractManager, undone instead of reaching
     * the caller.
     */
    public SplashExpressController(
            final Context context,
            final AdEvent adModel,
            final String slotId,
            final int displayMode,
            final SplashImageModel imageModel,
            final SplashLoadCallback<SplashAdResult, SplashAdInfo> loadCallback) {

        //メインスレッドで実行
        ThreadUtils.runOnMainThread(new Runnable() {
            public void run() {
                try {
                    SplashExpressController.this.context = context;
                    SplashExpressController.this.adModel = adModel;
                    SplashExpressController.this.slotId = slotId;
                    SplashExpressController.this.displayMode = displayMode;

                    // ビジネスロジックのコールバック接続
                    setCallback(SplashExpressController.this);

                    bindAd(imageModel, loadCallback);

                    // The InteractManager routes interactive-layout events back into this
                    // controller: plain clicks go to splashListener, interactions are replayed on
                    // the current expressView.
                    SplashExpressController.this.interactManager = new InteractManager(SplashExpressController.this.context, new InteractCallback() {
                        @Override
                        public void onClicked(View view) {
                            if (SplashExpressController.this.splashListener != null) {
                                SplashExpressController.this.splashListener.onAdClicked(SplashExpressController.this);
                            }
                        }

                        @Override
                        public void onInteraction(View easyView, int clickType, ItemEvent nativeResponse) {
                            if (SplashExpressController.this.expressView != null) {
                                SplashExpressController.this.expressView.performInteraction(easyView, clickType, nativeResponse);
                            }
                        }

                        @Override
                        public void onAddViews(ViewGroup container) {
                            // The extra action label is added only when the slot rule exists and
                            // is in mode one; otherwise the container is left untouched.
                            SlotConfig.RuleConfig rule = SlotConfig.getRule(SplashExpressController.this.adInfo);
                            if (rule == null || !rule.isModeOne()) {
                                return;
                            }
                            final TextView actionText = new TextView(SplashExpressController.this.context);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
                            // All spacing derives from one 80 dp value: at a density of 3 that is
                            // 240 px, giving a bottom margin of 240, side margins of 80 each and
                            // vertical padding of 40, using integer division.
                            int paddingDp = DisplayUtils.dpToPxInt(AppContext.getContext(), 80F);

                            actionText.setText(decrypt_string.decrypt(new int[]{5155,104912,105295,103888,106437,95462,101462,95797,93967,88618,94618,84663,90379}));

                            params.bottomMargin = paddingDp;
                            params.leftMargin = paddingDp / 3;
                            params.rightMargin = paddingDp / 3;
                            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            actionText.setTextColor(Color.WHITE);
                            actionText.setPadding(0, paddingDp / 6, 0, paddingDp / 6);
                            actionText.setGravity(Gravity.CENTER);
                            actionText.setLayoutParams(params);

                            actionText.setClickable(true);
                            // A tap on the label is forwarded as interaction type 2 with an empty
                            // ClickInfo, and is dropped if the express view is not built yet or
                            // was destroyed.
                            actionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SplashExpressController.this.expressView != null) {
                                        ClickInfo clickInfo = new ClickInfo.Builder().build();
                                        SplashExpressController.this.expressView.performInteraction(v, 2, clickInfo);
                                    }
                                }
                            });

                            actionText.bringToFront();
                            container.addView(actionText);
                        }

                        // No video controller is exposed to the InteractManager from here.
                        @Override
                        public ItemVideoController getVideoController() {
                            return null;
                        }
                    });
                } catch (Throwable e) {
                    String message = e.getMessage();
                    LogUtils.w(decrypt_string.decrypt(new int[]{27503, 28, 31, 3, 29, 10, 1, 11, 10, 29}), message);
                }
            }
        });
    }

    /**
     * Sets ad type 3, builds the express view and starts rendering; the outcome arrives later
     * through the listener set in initExpressView, not from this call.
     */
    public void showAd(final SplashImageModel imageModel, final SplashLoadCallback<SplashAdResult, SplashAdInfo> loadCallback) {
        this.adType = 3;
        initExpressView(loadCallback);
        canShowAdView();
    }

    /**
     * The value is stored as the display mode handed to the express view before render.
     */
    public void setCountdownTime(final int countdownTime) {
        this.displayMode = countdownTime;
    }

    /**
     * Builds the static express view; the first constructor flag is true only for express type 2
     * and false for any other type.
     */
    private void showSplashContent() {
        if (adInfo.getExpressType() == 2) {
            this.expressView = new NativeExpressView(true, context, adInfo, adModel, slotId, true); // slotIdをバインド
        } else {
            this.expressView = new NativeExpressView(false, context, adInfo, adModel, slotId, true); // slotIdをバインド
        }
    }

    /**
     * Builds the video express view with the same express-type-2 flag rule as showSplashContent,
     * keeps its controller in videoView when it is a NativeVideoController, and registers this
     * controller for video playback and interaction callbacks.
     */
    private void release() {
        if (adInfo.getExpressType() == 2) {
            this.expressView = new NativeExpressVideoView(true, context, adInfo, adModel, slotId); // slotIdをバインド
        } else {
            this.expressView = new NativeExpressVideoView(false, context, adInfo, adModel, slotId); // slotIdをバインド
        }

        if (this.expressView.getVideoController() instanceof NativeVideoController) {
            this.videoView = (NativeVideoController) this.expressView.getVideoController();
        }

        this.expressView.setVideoAdListener(this);
        this.expressView.setVideoAdInteractionListener(this);
    }

    /**
     * Returns silently, with no callback, when loadCallback or adInfo is null; otherwise it builds
     * the view, reports a failed build right away, and installs the backup and interaction
     * listeners.
     */
    private void initExpressView(final SplashLoadCallback<SplashAdResult, SplashAdInfo> loadCallback) {
        if (loadCallback == null) {
            return;
        }
        if (this.adInfo == null) {
            return;
        }

        // Video ads start with paused set and use the video view; static ads clear paused.
        if (isVideo) {
            this.paused = true;
            release();
        } else {
            this.paused = false;
            showSplashContent();
        }

        this.renderParams.setController(this);

        // A null view is reported as error code 3 and no listeners are installed, so canShowAdView
        // will then skip rendering.
        if (this.expressView == null) {
            this.renderParams.setErrorCode(3);
            this.renderParams.setErrorMessage(decrypt_string.decrypt(new int[]{ 20185,183,182,249,171,188,183,189,188,171,249,188,161,169,171,188,170,170 }));
            loadCallback.onFailure(this.renderParams);
            return;
        }

        // Wrapper Interface - Exception Switching (backup view)
        this.expressView.setBackupListener(new BackupListener() {
            @Override
            public boolean onBackup(ViewGroup respView, int timeUnit) {
                try {
                    final SplashExpressBackupView backupView = new SplashExpressBackupView(SplashExpressController.this.context);
                    // respView is cast to NativeExpressView, so a view of another type throws
                    // inside the try and makes the method return false.
                    backupView.bind(SplashExpressController.this.splashConfig, SplashExpressController.this.adInfo, (NativeExpressView) respView);
                    if (backupView.getVideoController() instanceof NativeVideoController) {
                        SplashExpressController.this.videoView = (NativeVideoController) backupView.getVideoController();
                    }
                    //Wrapper Interface - Interactive Video Listener
                    backupView.setVideoAdListener(SplashExpressController.this);
                    SplashExpressController.this.setupSlideUp();

                    if (SplashExpressController.this.splashView != null) {
                        SplashExpressController.this.splashView.onBackupShown();
                    }
                    return true;
                } catch (Exception e) {
                }
                return false;
            }
        });

        this.adType = 3;
        this.expressView.setExpressInteractionListener(new ExpressInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                // タイムスタンプ
                AdEventSender.reportLoadDuration(showStartTime, adInfo);
                if (splashListener != null) {
                    splashListener.onAdClicked(SplashExpressController.this);
                }
                SplashExpressController.this.scheduleSplashEnd();
            }

            @Override
            public void onRenderFailed(View view, String msg, int code) {
                String logMsg = decrypt_string.decrypt(new int[]{ 55290,149,148,168,159,148,158,159,136,188,155,147,150,192}) + msg;
                LogUtils.w(decrypt_string.decrypt(new int[]{ 10352,3,0,28,17,3,24 }), logMsg);

                // Render failure uses the same error code 3 as a missing view, with its own
                // message.
                SplashExpressController.this.renderParams.setErrorCode(3);

                renderParams.setErrorMessage(decrypt_string.decrypt(new int[]{ 50224,66,85,94,84,85,66,16,67,64,92,81,67,88,16,85,72,64,66,85,67,67,16,86,81,89,92 }));

                loadCallback.onFailure(SplashExpressController.this.renderParams);
            }

            @Override
            public void onRendered(View view, float width, float height) {
                // A render counts as successful only with a non-null view and strictly positive
                // width and height; for example a 0 x 1920 result takes the failure branch with
                // error code 3.
                boolean render =  view != null && width > 0 && height > 0;
                if (render) {
                    final SplashAdResult splashAdInfo = new SplashAdResult(SplashExpressController.this.visibilityFlag.get(), SplashExpressController.this);
                    // When the express view has no compliance bar, the one in splashView is hidden
                    // to match.
                    if (SplashExpressController.this.expressView != null && !SplashExpressController.this.expressView.hasComplianceBar()) {
                        SplashExpressController.this.splashView.setComplianceBarVisibility(View.GONE);
                    }
                    splashAdInfo.setHasComplianceBar(SplashExpressController.this.expressView.hasComplianceBar());
                    SplashExpressController.this.splashRendered.set(true);
                    SplashExpressController.this.splashView.setExpressView(SplashExpressController.this.expressView);
                    SplashExpressController.this.renderSuccess.set(true);
                    // clickReported here marks a container that setContainer received before the
                    // render finished; it is attached now and the flag reset, so a later
                    // setContainer attaches directly.
                    if (SplashExpressController.this.clickReported.get()) {
                        SplashExpressController.this.attachView(SplashExpressController.this.containerRef);

                        // 初期化
                        SplashExpressController.this.clickReported.set(false);
                    }
                    // Success is reported before the InteractManager is bound to the playable
                    // layout and video container.
                    loadCallback.onSuccess(splashAdInfo);
                    SplashExpressController.this.interactManager.bind(SplashExpressController.this.splashView.getEasyPlayableLayout(), SplashExpressController.this.expressView.getVideoContainer());
                } else {
                    SplashExpressController.this.renderParams.setErrorCode(3);

                    renderParams.setErrorMessage(decrypt_string.decrypt(new int[]{ 45507,177,166,173,167,166,177,227,176,179,175,162,176,171,227,181,170,166,180,227,166,177,177,172,177 }));

                    loadCallback.onFailure(SplashExpressController.this.renderParams);
                }
            }
        });

    }

    @Override
    public void setContainer(ViewGroup bannerContainer) {
        if (bannerContainer == null) {
            LogUtils.w(decrypt_string.decrypt(new int[]{ 57362,97,98,126,115,97,122 }), decrypt_string.decrypt(new int[]{ 5322,84127,93680,84938,84101,90702,85875,82594,88775,103479,88816,93872 }));

            return;
        }
        containerRef = new WeakReference<>(bannerContainer);

        if (splashRendered.get() && splashView != null) {
            attachView(containerRef);
        } else {
            clickReported.set(true);
        }
    }

    // ビューをコンテナに移動
    private void attachView(final WeakReference<ViewGroup> containerRef) {
        if (containerRef == null) {
            return;
        }
        final ViewGroup container = containerRef.get();
        if (container == null) {
            return;
        }
        if (splashView.getParent() != null) {
            ((ViewGroup) this.splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView);
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    /**
     * Nothing happens until initExpressView has built a view; the display mode is set before
     * render so the render uses it.
     */
    public void canShowAdView() {
        if (this.expressView == null) {
            return;
        }

        this.expressView.setDisplayMode(this.displayMode);
        this.expressView.render();
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    //ライフサイクルメソッド
    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoProgress(long position, long duration) {
    }

    /**
     * Completion ends the splash: allowSplash is cleared and the load duration reported; with a
     * listener, skipByUser is set, onAdFinished is sent with the value 4 and onSplashShown runs;
     * finishSplashAd runs in either case.
     */
    @Override
    public void onVideoComplete() {
        allowSplash = false;
        AdEventSender.reportLoadDuration(this.showStartTime, this.adInfo);
        if (this.splashListener != null) {
            this.skipByUser = true;
            splashListener.onAdFinished(this, 4);
            onSplashShown();
        }

        finishSplashAd();
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onAdClick() {
        // Without ad info or a tracking map nothing is recorded and no click listeners are
        // installed.
        if (adInfo == null || trackParams == null) {
            return;
        }
        int materialType = adInfo.getMaterialType();
        String interactionType = decrypt_string.decrypt(new int[]{ 32812,95,92,64,77,95,68,115,95,68,67,91,115,88,85,92,73 });
        if (materialType == 2) {
            // branch 1
            if (renderSuccess.get()) {
                if (expressView != null) {
                    expressView.markClicked();
                    // The abort state is added only when VideoAdChecker allows it for this ad.
                    if (VideoAdChecker.canJudgeAbort(adInfo)) { trackParams.put(decrypt_string.decrypt(new int[]{ 61432,151,136,157,150,168,148,153,129,153,154,148,157,180,153,150,156,145,150,159,168,153,159,157 }), expressView.getAbortState()); }

                    ExpressTrackHelper.fillParams(trackParams, adInfo, expressView);
                }
                trackParams.put(interactionType, 3);
            }
        } else {
            if (!isVideo) {
                trackParams.put(interactionType, 0);
            } else {
                // 動画ソースがない場合
                if (TextUtils.isEmpty(VideoInfo.getVideoUrl(adInfo))) {
                    trackParams.put(interactionType, 2);
                } else {
                    trackParams.put(interactionType, 1);
                }
            }
        }
        // Runs after every branch, including material type 2 before a successful render, where no
        // interaction type is recorded.
        applyAdInfo(adInfo);
    }

    /**
     * Installs two click listeners on the express view, one for general clicks and one for
     * creative clicks, both reporting to adRenderer and carrying the shared extras; a null view or
     * model skips all of it, including setting the adRenderer state source.
     */
    private void applyAdInfo(final AdModel model) {
        if (this.expressView == null || model == null) {
            return;
        }
        ExpressClickListener clickListener = new ExpressClickListener(context, model, slotId, AppUtils.mapNameToCode(slotId));
        clickListener.setExpressView(expressView);
        clickListener.getComponent(AdClickHandler.class).setListener(adRenderer);
        clickListener.getComponent(BaseClickEvent.class).addParams(extras);
        expressView.setClickListener(clickListener);

        ExpressClickCreativeListener creativeListener = new ExpressClickCreativeListener(context, model, slotId, AppUtils.mapNameToCode(slotId));
        // The creative's click carries this controller (a state source) as its extra.
        creativeListener.getComponent(AdClickHandler.class).setExtra(this);
        creativeListener.setExpressView(expressView);
        creativeListener.getComponent(AdClickHandler.class).setListener(adRenderer);
        creativeListener.getComponent(BaseClickEvent.class).addParams(extras);
        expressView.setClickCreativeListener(creativeListener);

        if (adRenderer != null) {
            adRenderer.setStateSource(this);
        }
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onCountdownStart() {

    }

    @Override
    public void onCountdownTick() {

    }

    @Override
    public void onCountdownFinish() {

    }

    /** {@inheritDoc} */
    @Override
    public ProcessState getState() {
        ProcessState process = new ProcessState();
        ItemVideoController videoController = this.videoView != null ? this.videoView : (this.expressView != null ? this.expressView.getVideoController() : null);
        if (videoController != null) {
            process.activeTime = videoController.getActiveTime();
            process.foreground = videoController.isForeground();
            process.ready = videoController.isReady();
        }
        return process;
    }

    // ネイティブビデオステータスコールバック
    @Override
    public void onVideoStatusChanged(int status, int currentPlayPosition) {
        this.allowSplash = false;
    }

    @Override
    public void destroy() {

        super.destroy();

        if (this.expressView != null) {
            this.expressView.destroy();
        }

        // 再利用なしでメモリ クリア
        this.expressView = null;
        this.callback = null;
        this.slideUpTouchListener = null;

        if (this.extras != null) {
            this.extras.clear();
        }

        // Children of the playable layout that the InteractManager was bound to are removed.
        if (this.splashView != null && this.splashView.getEasyPlayableLayout() != null) {
            this.splashView.getEasyPlayableLayout().removeAllViews();
        }

        if (this.interactManager != null) {
            this.interactManager.release();
        }

        // スプラッシュスクリーンの終了
        onSplashShown();
        finishSplashAd();
    }
}
