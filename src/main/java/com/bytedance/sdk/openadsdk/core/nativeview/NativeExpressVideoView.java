/*
 * Wraps one native ad model as an ad view. Accessors read the title, description, icon, cover,
 * logo and image list from the AdModel, each with fallback rules. Every registerViewForInteraction
 * overload narrows into the seven-argument one, which passes the views to the
 * ExpressViewController, adds a video view when one is needed, and binds the InteractionHelper.
 * When the model's render type is 2, the constructor picks a template renderer by templateType.
 * render() runs that renderer and stores the outcome in renderStarted, renderReady, clickedView
 * and lastX/lastY. Later registration, dislike and play-callback calls read that stored outcome to
 * choose their path.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.component.utils.Preconditions;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.adapi.nativead.AdRenderHandler;
import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdEventListener;
import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdStatusListener;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.DislikeAction;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.DislikeInfo;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.PlayCallback;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.TrackInfo;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.VideoModel;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdVideoListener;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.ExpressRenderListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ExpressViewController;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressRenderer;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressVideoRenderer;
import com.bytedance.sdk.openadsdk.core.config.AdExtraMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.NativeItem;
import com.bytedance.sdk.openadsdk.core.config.PlayerStats;
import com.bytedance.sdk.openadsdk.core.config.RefreshConfig;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoWrapper;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeDialogLauncher;
import com.bytedance.sdk.openadsdk.core.dislike.helper.DislikeDialogUtils;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeInfoAdapter;
import com.bytedance.sdk.openadsdk.core.dislike.ui.DislikeDialog;
import com.bytedance.sdk.openadsdk.core.bridge.action.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.event.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.log.CrashReporter;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.FeedExpressRenderer;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ImageExpressRenderer;
import com.bytedance.sdk.openadsdk.core.nativeexpress.VideoExpressRenderer;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.TrackingUrlSender;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionHelper;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeCallback;
import com.bytedance.sdk.openadsdk.express.api.nativead.listener.ExpressInteractionListener;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.api.custom.nativead.binder.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.MediationNativeManager;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeExpressVideoView extends BaseAdView {
    /**
     * Source of every accessor's data. The constructor passes it to Preconditions.checkNotNull,
     * yet many methods still test it for null before use.
     */
    private final AdModel adModel;
    private final ExpressViewController expressView;
    private final Context context;
    /**
     * Only matters for templateType 5. When true, addVideoView takes the auto-play flag from
     * renderConfig instead of from autoPlay.
     */
    private boolean autoPlayNow = false;
    private boolean autoPlay = true; // 是否自动播放
    /**
     * When false, addVideoView returns before it looks for or creates a video view.
     */
    private final boolean videoEnabled; // 仅在创建时设置
    /**
     * Starts at 0 and is filled lazily by isVideoAllowed. render() passes the current value to the
     * crash reporter, so it is still 0 if render runs before any registration.
     */
    private int sdkType;
    /**
     * Null unless the model's render type is 2 and templateType is 1, 5 or 9. A null renderer
     * makes startRenderAd report failure at once.
     */
    private AdRenderHandler renderer;
    /**
     * Set by both the success and the failure callback. A later render() uses it to replay the
     * stored result instead of rendering again.
     */
    private AtomicBoolean renderStarted = new AtomicBoolean(false);
    /**
     * Set only on render success. It relaxes the null checks in registration, skips controller
     * registration, and sends dislike and play-callback lookups to the template path.
     */
    private AtomicBoolean renderReady = new AtomicBoolean(false);
    private RenderConfig renderConfig;
    /**
     * Values 1, 5 and 9 choose the renderer and enable restoreClickedView. The value also selects
     * the tag from getAdTag.
     */
    private int templateType; // 仅init中设置
    /**
     * After success these three hold the rendered view and its size. After failure they hold
     * containerView and the configured express size. startRenderAd replays them.
     */
    private float lastX; // 仅渲染的地方保存数据
    private float lastY; // 仅渲染的地方保存数据
    private View clickedView; // 仅渲染的地方保存数据
    /**
     * Created once by getAdLogo and reused for every later logo bitmap.
     */
    private TextView descriptionView;
    /**
     * Last container given to any registration overload. The render-failure callback,
     * restoreClickedView, bindVideoView and the dislike dialog all read it.
     */
    private ViewGroup containerView;

    /**
     * Built once by getVideoPlayCallback and then returned on every later call.
     */
    private PlayCallback mediaListener;

    /**
     * Each flag lets its tracking call go out once; later calls return early.
     */
    private boolean sentPriceEvent = false;
    private boolean sentWinEvent = false;

    /**
     * Set from outside through setVideoView. Because the reference is weak, every reader checks
     * both the reference and its referent for null.
     */
    private WeakReference<NativeVideoTsView> videoViewRef = null;
    /**
     * Passed to expressView.registerViews next to the interaction listener.
     */
    private AdInteractionListener mediaCallback = null;

    /**
     * 交互相关统一处理
     */
    private final InteractionHelper interactHelper;

    /**
     * Non-null only for image mode 4, because it delegates to getVideoInfoWrapper.
     */
    @Override
    public VideoModel getVideoModel() {
        return getVideoInfoWrapper();
    }

    /**
     * Statement order matters. The context fallback, templateType and renderConfig must be
     * assigned before createRenderer runs, because it reads all three. getAdTag(type) sets the
     * controller's tag from the same type.
     */
    public NativeExpressVideoView(Context context, AdModel adModel, int type
            , RenderConfig renderConfig, boolean videoEnabled) {
        Preconditions.checkNotNull(adModel,
                decrypt_string.decrypt(new int[]{19827, 30, 18, 7, 22, 1, 26, 18, 31, 62, 22, 7, 18, 66430, 118158,
                66377, 29, 6, 31, 31}));
        this.videoEnabled = videoEnabled;
        this.adModel = adModel;
        // A null context is replaced by the application-wide context. In that case
        // createDislikeDialog never prefers this.context, since it is not an Activity.
        if (context == null) {
            context = AppContext.getContext();
        }
        this.context = context;
        this.templateType = type;
        this.renderConfig = renderConfig;
        this.expressView = new ExpressViewController(context
                , this, adModel
                , getAdTag(type));

        expressView.setAdType(type);

        // Reads context, templateType and renderConfig, which are all assigned just above.
        this.renderer = createRenderer(adModel);

        // Clicks reach interactionListener, which stays null until the seven-argument registration
        // sets it. Interactions are turned into a RewardEvent for the controller.
        interactHelper = new InteractionHelper(adModel, new InteractionCallback() {

            @Override
            public void onAdClicked(View convertView) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(convertView, NativeExpressVideoView.this);
                }
            }

            @Override
            public void onInteract(View convertView, int interactionType, ItemEvent itemEvent) {
                // Any item event that is not a NativeItem leaves rewardEvent null, and the
                // controller then receives null touch data.
                RewardEvent rewardEvent = null;
                if (itemEvent instanceof NativeItem) {
                    NativeItem item = (NativeItem) itemEvent;
                    rewardEvent = new RewardEvent();
                    rewardEvent.setDownX(item.downX);
                    rewardEvent.setDownY(item.downY);
                    rewardEvent.setUpX(item.upX);
                    rewardEvent.setUpY(item.upY);
                    rewardEvent.setDownTime(item.downTime);
                    rewardEvent.setUpTime(item.upTime);
                    rewardEvent.setTouchInfo(item.touchInfo);
                }
                expressView.onInteract(convertView, rewardEvent);
            }

            // Returns null when no video view was set or its weak referent has been collected.
            @Override
            public NativeVideoController getVideoController() {
                if (videoViewRef != null) {
                    NativeVideoTsView videoView = videoViewRef.get();
                    if (videoView != null) {
                        return videoView.getNativeVideoController();
                    }
                }
                return null;
            }

            @Override
            public void onAttached(ViewGroup realInteractionView) {

            }
        });
    }

    /**
     * 单个可点击view的渲染
     *
     * @param adContainerView 展示的父容器
     * @param view            可点击的view
     * @param listener        点击和渲染回调
     */
    @Override
    public void registerViewForInteraction(final ViewGroup adContainerView, final View view, AdInteractionListener listener) {
        // A missing container is accepted only after the template has rendered successfully.
        Preconditions.checkArgument(adContainerView != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{4787, 208, 220, 221, 199, 210, 218, 221, 214, 193, 89278, 102990,
                89225, 221, 198, 223, 223}));
        Preconditions.checkArgument(view != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{3108, 71, 72, 77, 71, 79, 114, 77, 65, 83, 82473, 101593, 82462, 74,
                81, 72, 72}));
        this.containerView = adContainerView;

        // Wraps the single view in a one-element list, so the next overload's non-empty check
        // passes even if view is null.
        List<View> list = new ArrayList<>(1);
        list.add(view);
        // Passes null for the second list, which the next overload forwards as its real-listener
        // list.
        registerViewForInteraction(adContainerView, list, null, listener);
    }

    @Override
    public void registerViewForInteraction(final ViewGroup adContainerView, final List<View> list, final List<View> list_1, final AdInteractionListener listener) {
        Preconditions.checkArgument(adContainerView != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{56230, 197, 201, 200, 210, 199, 207, 200, 195, 212, 103851, 88923,
                103836, 200, 211, 202, 202}));
        Preconditions.checkArgument(list != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{4113, 114, 125, 120, 114, 122, 71, 120, 116, 102, 89628, 102636, 89643,
                127, 100, 125, 125}));
        // Unlike the check above, this one needs a non-empty list even after a successful render.
        Preconditions.checkArgument(list != null && list.size() > 0,
                decrypt_string.decrypt(new int[]{60671, 156, 147, 150, 156, 148, 169, 150, 154, 136, 140, 100751, 97584,
                111418, 95364, 112088, 107121, 104374, 107121, 206}));
        this.containerView = adContainerView;
        // No separate interaction view comes from this path.
        registerViewForInteraction(adContainerView, list, list_1, null, listener);
    }


    /**
     * 支持普通渲染和模板渲染中不同状态下的可点击view
     *
     * @param containerView 容器
     * @param clickable     可点击View
     * @param realListeners 真实点击控件list
     * @param interaction   交互view
     * @param listener      监听
     */
    @Override
    public void registerViewForInteraction(final ViewGroup containerView, final List<View> clickable
            , final List<View> realListeners
            , View interaction, final AdInteractionListener listener) {
        Preconditions.checkArgument(containerView != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{32405, 246, 250, 251, 225, 244, 252, 251, 240, 231, 77976, 130664,
                77999, 251, 224, 249, 249}));
        Preconditions.checkArgument(clickable != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{31544, 91, 84, 81, 91, 83, 110, 81, 93, 79, 79157, 129989, 79106, 86,
                77, 84, 84}));
        Preconditions.checkArgument(clickable != null && clickable.size() > 0,
                decrypt_string.decrypt(new int[]{58566, 165, 170, 175, 165, 173, 144, 175, 163, 177, 181, 98742, 95497,
                113411, 97469, 114145, 109128, 106383, 109128, 247}));
        this.containerView = containerView;
        // The clickable list moves into the realInteractListen slot, and clickableViews becomes
        // null.
        registerViewForInteraction(containerView, null, clickable, realListeners, interaction, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup containerView
            , List<View> clickableViews, List<View> realInteractListen
            , List<View> creativeViews
            , View ctaViews, AdInteractionListener interaction
    ) {
        Preconditions.checkArgument(containerView != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{31960, 187, 183, 182, 172, 185, 177, 182, 189, 170, 78549, 130085,
                78562, 182, 173, 180, 180}));
        Preconditions.checkArgument(realInteractListen != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{61922, 129, 142, 139, 129, 137, 180, 139, 135, 149, 114671, 94495,
                114648, 140, 151, 142, 142}));
        Preconditions.checkArgument(realInteractListen != null && realInteractListen.size() > 0,
                decrypt_string.decrypt(new int[]{62017, 34, 45, 40, 34, 42, 23, 40, 36, 54, 50, 104241, 91022, 109956,
                92730, 109414, 113871, 100616, 113871, 112}));
        this.containerView = containerView;
        // Adds null for otherViews before reaching the core overload.
        registerViewForInteraction(containerView, clickableViews, realInteractListen, creativeViews, null, ctaViews, interaction);
    }

    /**
     * 核心接口，所有自渲染和模板渲染都走这个方法
     *
     * @param containerView      ViewGroup - 广告容器
     * @param clickableViews     List<View>-广告容器中可点击区域
     * @param realInteractListen List<View>-广告容器中可点击区域
     * @param creativeViews      List<View>-广告容器中可点击区域
     * @param otherViews         List<View>-广告容器中的其他view
     * @param ctaViews           View-广告容器中可点击的按钮
     * @param interaction        广告交互监听
     */
    @Override
    public void registerViewForInteraction(ViewGroup containerView
            , List<View> clickableViews, List<View> realInteractListen
            , List<View> creativeViews, List<View> otherViews
            , View ctaViews, AdInteractionListener interaction
    ) {
        // All overloads end here. Each earlier overload has already run its own copies of these
        // checks.
        Preconditions.checkArgument(containerView != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{5225, 10, 6, 7, 29, 8, 0, 7, 12, 27, 88676, 103572, 88659, 7, 28, 5, 5}));
        Preconditions.checkArgument(realInteractListen != null || renderReady.get(),
                decrypt_string.decrypt(new int[]{17835, 200, 199, 194, 200, 192, 253, 194, 206, 220, 68518, 116054,
                68497, 197, 222, 199, 199}));
        Preconditions.checkArgument(realInteractListen != null && realInteractListen.size() > 0,
                decrypt_string.decrypt(new int[]{8657, 178, 189, 184, 178, 186, 135, 184, 180, 166, 162, 83105, 110622,
                97812, 113066, 96502, 94047, 88728, 94047, 224}));
        this.containerView = containerView;
        // From here on, the helper callback and the template click and show callbacks report to
        // this listener.
        this.interactionListener = interaction;

        // Reports only whether any creative views were passed, not how many.
        reportLoadState(creativeViews != null && creativeViews.size() > 0);

        // 合并可点击view和创意view上报
        List<View> creative;
        // When the click-merge setting is 1, real-interaction views and creative views are
        // reported together as creative. For example, 2 real views plus 1 creative view give a
        // 3-element list in that order.
        if (isVideoAllowed()) {
            creative = mergeViewLists(realInteractListen, creativeViews);
        } else {
            creative = creativeViews;
        }
        // After a successful render of template 5, 1 or 9, the rendered view is put back into the
        // container, which may differ from the one used during rendering.
        if (renderReady.get()) {
            if (templateType == 5
                    || templateType == 1
                    || templateType == 9) {
                restoreClickedView();
            }
        }
        // Controller registration and the video view happen only while the template has not
        // rendered. After success, the template view handles its own interaction.
        if (!renderReady.get()) {
            expressView.registerViews(containerView, clickableViews
                    , realInteractListen, creative, otherViews, ctaViews, interaction, mediaCallback);
            addVideoView(containerView); // 视频广告用。
        }

        // A dislike dialog created earlier through getDislikeDialog learns the latest container.
        if (dislikeDialog instanceof DislikeDialog) {
            ((DislikeDialog) dislikeDialog).setContainer(this.containerView);
        }

        // Runs on every registration, so the helper is rebound to the current container and video
        // view each time.
        bindVideoView();
    }

    /**
     * Builds a new LinkedList with list1's items first, then list2's. A null or empty input is
     * skipped, the inputs are left unchanged, and the result is never null.
     */
    private List<View> mergeViewLists(List<View> list1, List<View> list2) {
        List<View> list = new LinkedList<>();
        if (list1 != null && !list1.isEmpty()) {
            for (int i = 0, size = list1.size(); i < size; i++) {
                list.add(list1.get(i));
            }
        }
        if (list2 != null && !list2.isEmpty()) {
            for (int i = 0, size = list2.size(); i < size; i++) {
                list.add(list2.get(i));
            }
        }
        return list;
    }

    /**
     * Stores the video view that the helper's getVideoController and bindVideoView later read.
     * Calling it after registration only takes effect on the next bindVideoView.
     */
    public void setVideoView(WeakReference<NativeVideoTsView> videoViewRef) {
        this.videoViewRef = videoViewRef;
    }

    /**
     * The state of the ad's video, as the component ad keeps it from its video view: playing, total
     * and current position, loading; null without a video view.
     */
    public ProcessState getProcessState() {
        NativeVideoTsView videoView = videoViewRef == null ? null : videoViewRef.get();
        if (videoView == null) {
            return null;
        }
        // The controller returned here is used without a null check.
        NativeVideoController player = videoView.getNativeVideoController();
        ProcessState state = new ProcessState();
        // Playing means started and not paused. A started but paused player gives false.
        state.foreground = player.isStarted() && !player.isPaused();
        state.bootTime = player.getDuration();
        state.activeTime = player.getCurrentPosition();
        state.dataEnabled = player.isBuffering();
        return state;
    }

    /**
     * Gives the video view, when present, and the controller the same event sender from the
     * helper. It then binds the helper to the container, passing null when no video view is held.
     */
    public void bindVideoView() {
        NativeVideoTsView videoView;
        if (videoViewRef == null || videoViewRef.get() == null) {
            videoView = null;
        } else {
            videoView = videoViewRef.get();
            videoView.setEasyPlayableEventSender(interactHelper.getEventSender());
        }

        if (expressView != null) {
            expressView.setEventSender(interactHelper.getEventSender());
        }
        interactHelper.bind(containerView, videoView);
    }


    /**
     * 视频广告，获取或生成视频view，并设置相关参数到该层级。
     *
     * @param containerView 父容器，未找到视频view时动态生成
     */
    void addVideoView(final ViewGroup containerView) {
        // Three early returns: no container, video turned off at construction, or an ad that is
        // not a video ad.
        if (containerView == null) {
            return;
        }
        if (!videoEnabled) { // 明确设置不要有视频播放区域
            return;
        }
        if (!RewardInfoUtils.isVideoAd(adModel)) { // 不是视频广告，不需要播放区域
            return;
        }

        // Searches only the container's direct children, so an existing tagged video view is
        // reused and not added twice.
        NativeVideoTsView videoView = findVideoView(containerView);

        if (videoView != null) { // 已存在视频view，直接复用
            // For template 5 with autoPlayNow set, auto-play follows renderConfig. In every other
            // case it follows the autoPlay field. The same rule is repeated below for a new view.
            if (5 == templateType) {
                videoView.setIsAutoPlay(autoPlayNow ? renderConfig.isAutoPlay() : autoPlay);
            } else {
                videoView.setIsAutoPlay(autoPlay);
            }

            return;
        }
        // 生成video view并添加
        videoView = new NativeVideoTsView(
                context
                , adModel
                , false, false
                , AppUtils.getStatusName(templateType),
                false, false);
        if (5 == templateType) {
            videoView.setIsAutoPlay(autoPlayNow ? renderConfig.isAutoPlay() : autoPlay);
        } else {
            videoView.setIsAutoPlay(autoPlay);
        }
        // Gives the new view a tag, since findVideoView matches children by their tag.
        videoView.setTag(decrypt_string.decrypt(new int[]{21051, 90, 95, 84, 100, 79, 90, 92}));
        videoView.setLayoutParams(new ViewGroup.LayoutParams(0, 0)); // 动态生成的view，生成params，并设置为0
        containerView.addView(videoView);
    }

    /**
     * Returns the first direct child whose tag equals the string and which is a NativeVideoTsView,
     * or null if none matches.
     */
    private NativeVideoTsView findVideoView(ViewGroup containerView) {
        for (int i = 0; i < containerView.getChildCount(); i++) {
            View view = containerView.getChildAt(i);
            Object tag = view.getTag();
            if (decrypt_string.decrypt(new int[]{33378, 3, 6, 13, 61, 22, 3, 5}).equals(tag)
                    && view instanceof NativeVideoTsView) {
                return (NativeVideoTsView) view;
            }
        }
        return null;
    }

    @Override
    public void setAdEventListener(AdEventListener listener) {
        // The listener is rejected by Preconditions when null.
        Preconditions.checkNotNull(listener, decrypt_string.decrypt(new int[]{56406, 50, 57, 33, 56, 58, 57, 55, 50, 26,
                63, 37, 34, 51, 56, 51, 36, 103003, 89259, 103020, 56, 35, 58, 58}));
        // The controller gets a reporter built from the listener and the model, while the
        // renderer, if any, gets the raw listener.
        AdEventReporter eventReporter = AdEventReporter.Factory.create(listener, adModel);
        expressView.setEventReporter(eventReporter);

        if (renderer != null) {
            renderer.setAdEventListener(listener);
        }
    }

    @Override
    public TrackInfo getVideoCoverImage() {
        // Falls back to a 0x0 entry with this placeholder string. Trackable ads take their three
        // values from RefreshConfig, and all other ads take width, height and cover URL from
        // VideoInfo.
        String businessUrl = decrypt_string.decrypt(new int[]{47437});
        if (adModel == null) {
            return AdExtraMeta.create(0, 0, businessUrl, 0.0);
        }
        if (VideoReportHelper.isTrackableAd(adModel)) {
            if (TextUtils.isEmpty(RefreshConfig.getAppId(adModel))) {
                return AdExtraMeta.create(0, 0, businessUrl, 0.0);
            } else {
                return AdExtraMeta.create(
                        RefreshConfig.getSkipDelay(adModel)
                        , RefreshConfig.getCloseDelay(adModel)
                        , RefreshConfig.getAppId(adModel), 0.0
                );
            }
        } else {
            if (VideoInfo.getOrCreateModel(adModel) == null) {
                return AdExtraMeta.create(0, 0, businessUrl, 0.0);
            } else {
                String coverUrl = VideoInfo.getCoverUrl(adModel);
                return AdExtraMeta.create(VideoInfo.getVideoWidth(adModel)
                        , VideoInfo.getVideoHeight(adModel)
                        , coverUrl, 0.0);
            }
        }
    }


    @Override
    public Bitmap getAdLogo() {
        // Without logo text, the drawable resource found by this name is decoded. With logo text,
        // the text is styled into a reusable TextView and drawn into a bitmap.
        String type = decrypt_string.decrypt(new int[]{36455, 19, 19, 56, 6, 3, 56, 11, 8, 0, 8, 56, 9, 2, 16});
        if (adModel == null) {
            return BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getDrawableId(AppContext.getContext(), type));
        }
        String logoText = adModel.getLogoText();
        if (TextUtils.isEmpty(logoText)) {
            return BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getDrawableId(AppContext.getContext(), type));
        }
        if (descriptionView == null) {
            descriptionView = new TextView(AppContext.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descriptionView.setLayoutParams(params);
        }
        // Restyles the same TextView on every call, so the bitmap always shows the current logo
        // text.
        DisplayUtils.styleTagView(descriptionView, logoText, AppContext.getContext());
        return DisplayUtils.viewToBitmap(descriptionView);
    }


    @Override
    public String getTitle() {
        // Precedence: a trackable ad's RefreshConfig title wins. Next, with useAdTextFirst on, the
        // order is title, app name, source. With it off, the order is app name, source, title. For
        // example, with the setting off, an app name and a title give the app name.
        String defaultTitle = decrypt_string.decrypt(new int[]{20682});
        if (adModel == null) {
            return defaultTitle;
        }
        if ((VideoReportHelper.isTrackableAd(adModel)) && !TextUtils.isEmpty(RefreshConfig.getTitle(adModel))) {
            return RefreshConfig.getTitle(adModel);
        }
        if (AppContext.getSettings().useAdTextFirst()) {
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
            if (adModel.getAppInfo() != null && !TextUtils.isEmpty(adModel.getAppInfo().getAppName())) {
                return adModel.getAppInfo().getAppName();
            }
            if (!TextUtils.isEmpty(getSource())) {
                return getSource();
            }
        } else {
            if (adModel.getAppInfo() != null && !TextUtils.isEmpty(adModel.getAppInfo().getAppName())) {
                return adModel.getAppInfo().getAppName();
            }
            if (!TextUtils.isEmpty(getSource())) {
                return getSource();
            }
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
        }

        return defaultTitle;
    }

    @Override
    public String getDescription() {
        // Same scheme as getTitle. A trackable ad's RefreshConfig format wins. Otherwise the order
        // is description then title when the setting is on, and title then description when it is
        // off.
        String defaultDescription = decrypt_string.decrypt(new int[]{3513});
        if (adModel == null) {
            return defaultDescription;
        }
        if (VideoReportHelper.isTrackableAd(adModel) && !TextUtils.isEmpty(RefreshConfig.getFormat(adModel))) {
            return RefreshConfig.getFormat(adModel);
        }
        if (AppContext.getSettings().useAdTextFirst()) {
            if (!TextUtils.isEmpty(adModel.getDescription())) {
                return adModel.getDescription();
            }
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
        } else {
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
            if (!TextUtils.isEmpty(adModel.getDescription())) {
                return adModel.getDescription();
            }
        }
        return defaultDescription;
    }

    @Override
    public String getButtonText() {
        return adModel.getButtonText();
    }

    @Override
    public int getAppScore() {
        // These app-info getters return 0 when the model carries no app info.
        if (adModel.getAppInfo() != null) {
            return adModel.getAppInfo().getScore();
        }
        return 0;
    }

    @Override
    public int getAppCommentNum() {
        if (adModel.getAppInfo() != null) {
            return adModel.getAppInfo().getCommentCount();
        }
        return 0;
    }

    @Override
    public int getAppSize() {
        if (adModel.getAppInfo() != null) {
            // The size is narrowed to int by the cast.
            return (int) adModel.getAppInfo().getAppSize();
        }
        return 0;
    }

    @Override
    public String getSource() {
        return adModel.getSource();
    }

    @Override
    public TrackInfo getIcon() {
        // Trackable ads build the icon from RefreshConfig only when it has a package name. Other
        // ads convert the model's icon, and a missing value falls back to a 0x0 placeholder entry.
        boolean trackable = VideoReportHelper.isTrackableAd(adModel);
        String businessName = decrypt_string.decrypt(new int[]{64965});
        if (trackable) {
            if (TextUtils.isEmpty(RefreshConfig.getPackageName(adModel))) {
                return AdExtraMeta.create(0, 0, businessName, 0.0);
            } else {
                return AdExtraMeta.create(
                        RefreshConfig.getOrientation(adModel)
                        , RefreshConfig.getDeviceType(adModel)
                        , RefreshConfig.getPackageName(adModel), 0.0
                );
            }
        } else {
            if (adModel.getIcon() == null) {
                return AdExtraMeta.create(0, 0, businessName, 0.0);
            } else {
                return AdExtraMeta.from(adModel.getIcon());
            }
        }
    }

    @Override
    public List<TrackInfo> getImageList() {
        // Never returns null. Entries whose conversion gives null are dropped, so the result can
        // be shorter than the model's list.
        List<TrackInfo> infos = new ArrayList<>();
        if (adModel.getImageList() == null || adModel.getImageList().isEmpty()) {
            return infos;
        }
        for (AdExtraMeta meta : adModel.getImageList()) {
            TrackInfo info = AdExtraMeta.from(meta);
            if (info != null) {
                infos.add(info);
            }
        }

        return infos;
    }

    @Override
    public int getImageMode() {
        // -1 marks a missing model in this and the next getter.
        if (adModel == null) {
            return -1;
        }
        return adModel.getImageMode();
    }

    @Override
    public int getInteractionType() {
        if (adModel == null) {
            return -1;
        }
        return adModel.getInteractionType();
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        if (adModel == null || adModel.getDislikeModel() == null) {
            return null;
        }
        // Writes the tag onto the model's shared dislike object on each call, before wrapping it.
        adModel.getDislikeModel().setTag(getAdTag(templateType));
        return new DislikeInfoAdapter(adModel.getDislikeModel());
    }

    public VideoInfoWrapper getVideoInfoWrapper() {
        // Non-null only for image mode 4, and a new wrapper is built on each call.
        if (adModel == null || adModel.getImageMode() != 4) {
            return null;
        }
        return new VideoInfoWrapper(adModel);
    }


    private DislikeAction dislikeDialog;

    /**
     * Uses this.context when it is an Activity that is not finishing, and otherwise uses the
     * activity argument.
     */
    private void createDislikeDialog(Activity activity) {
        // 未结束的Activity优先作为dialog的context
        Context appContext = activity;
        if (this.context instanceof Activity) {
            Activity ownActivity = (Activity) this.context;
            if (!ownActivity.isFinishing()) {
                appContext = this.context;
            }
        }

        dislikeDialog = new DislikeDialog(appContext, adModel.getDislikeModel(), getAdTag(templateType)
                , false);
        // The dislike model is read without a null check here, unlike getDislikeInfo.
        DislikeDialogLauncher.prepare(appContext, (DislikeDialog) dislikeDialog, adModel);
    }

    @Override
    public DislikeAction getDislikeDialog(Activity activity) {
        // After a successful render the renderer owns the dialog. Otherwise one dialog is built on
        // first use and cached, so the activity argument of later calls is ignored.
        if (this.renderer != null && renderReady.get()) {
            return renderer.getDislikeDialog(activity);
        }
        if (dislikeDialog == null) {
            createDislikeDialog(activity);
        }
        return dislikeDialog;
    }

    @Override
    public DislikeAction getDislikeDialog(final Dialog dialog, int[] types) {
        // A null dialog is rejected with an IllegalArgumentException.
        if (dialog == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{32510, 154, 151, 159, 146, 145, 153,
                    222, 151, 141, 222, 144, 139, 146, 146, 210, 222, 142, 146, 155, 159, 141, 155, 222, 157, 150, 155,
                    157, 149}));
        }
        // Binds the model to the dialog at once. In the returned action only showDislike does
        // anything: it shows the dialog when its context is an Activity that is not finishing, and
        // isShow always reports false.
        DislikeDialogUtils.bindDialog(adModel.getDislikeModel(), dialog, types);

        return new DislikeAction() {
            @Override
            public void setDislikeSource(String rit) {

            }

            @Override
            public void setDislikeCallback(DislikeCallback callback) {

            }

            @Override
            public void showDislike() {
                if (dialog.getContext() instanceof Activity) {
                    Activity activity = (Activity) dialog.getContext();
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                }
            }

            @Override
            public void resetDislikeStatus() {

            }

            @Override
            public boolean isShow() {
                return false;
            }
        };
    }


    @Override
    public PlayCallback getVideoPlayCallback() {
        // Returns null after a successful template render. Otherwise the callback is built once,
        // and only if the controller has a status handler; without one, null is returned and the
        // build is tried again on the next call.
        if (renderer != null && renderReady.get()) {
            // 模板渲染中，不需要设置playCallback
            return null;
        }

        if (mediaListener == null) {
            if (expressView != null) {
                final AdStatusHandler statusHandler = expressView.getStatusHandler();
                if (statusHandler != null) {
                    mediaListener = new PlayCallback() {
                        @Override
                        public void onVideoPlay() {
                            if (statusHandler instanceof BaseAdHandler) {
                                // Only click types 1, 4, 6 and 7 send the extra event, carrying a
                                // flag of 1 and the screen density values.
                                int renderRealMid = ((BaseAdHandler) statusHandler).getClickType();
                                if (1 == renderRealMid || 4 == renderRealMid
                                        || 6 == renderRealMid || 7 == renderRealMid) {
                                    Map<String, Object> extra = new HashMap<>();
                                    extra.put(decrypt_string.decrypt(new int[]{42531, 71, 76, 84, 77, 79, 76, 66, 71, 80
                                            , 87, 66, 87, 86, 80, 64, 76, 77, 87, 81, 76, 79, 79, 70, 81, 124, 87, 90, 83
                                            , 70}), 1);

                                    String clickListener = getAdTag(templateType);
                                    PlayerStats playerStats = new PlayerStats.Builder()
                                            .setDensity(DisplayUtils.getScreenDensity(context))
                                            .setDpi(DisplayUtils.getDensityDpi(context))
                                            .setScaledDensity(DisplayUtils.getScaledDensity(context))
                                            .build();

                                    AdEventSender.sendEvent(decrypt_string.decrypt(new int[]{33165, 238, 225, 228, 238, 230})
                                            , adModel, playerStats, clickListener, true, extra, 1, false);
                                }
                            }
                            // Every play, whatever the click type, turns reporting on and gives
                            // the handler the model's video duration.
                            statusHandler.setShouldReport(true);
                            statusHandler.setVideoDuration(AdModel.getVideoDuration(adModel));
                        }

                        @Override
                        public void onVideoPause() {
                            statusHandler.onVideoPause();
                        }
                    };
                }
            }
        }
        return mediaListener;
    }

    @Override
    public void setActivity(Activity activity) {
        // A null activity is ignored, so an earlier activity stays with the controller.
        if (activity != null) {
            expressView.setActivity(activity);
        }
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if (adModel != null) {
            // Returns null when there is no model.
            return JsonParser.toMap(adModel.getMediaExtra());
        }
        return null;
    }

    @Override
    public void render() {
        // Starts rendering first, then attaches model, template type and sdkType metadata to the
        // crash reporter.
        startRenderAd();
        CrashReporter.getInstance()
                .withMetaInfo(adModel)
                .withSessionId(templateType)
                .withSceneCode(sdkType)
        ;
    }

    @Override
    public void destroy() {
        // Releases the renderer, removes the status listener that setAdStatusListener stored under
        // the ad id, then tears down the controller and the helper.
        if (renderer != null) {
            renderer.destroy();
        }

        if (adModel != null) {
            JsonParser.remove(adModel.getAdId());
        }

        if (expressView != null) {
            expressView.destroy();
        }

        interactHelper.destroy();

    }


    @Override
    public MediationNativeManager getMediationManager() {
        // A new default manager is created on each call.
        return new MediationNativeManagerDefault();
    }

    private ExpressRenderListener renderCallback;

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
        // Must be set before render() to receive the result. A stored result is replayed only
        // while a listener is present.
        this.renderCallback = listener;
    }

    private AdInteractionListener interactionListener;

    @Override
    public void setVideoAdListener(AdVideoListener listener) {
        // The video listener goes to the helper, which owns the video event handling.
        interactHelper.setListener(listener);
    }

    /**
     * @param activity    当前activity
     * @param dislikeInfo dislike回调，必须有
     */
    @Override
    public void setDislikeCallback(Activity activity, DislikeCallback dislikeInfo) {
        // Returns when either argument is null. Without a renderer the callback is dropped.
        if (dislikeInfo == null || activity == null) {
            return;
        }
        if (renderer != null) {
            renderer.setDislikeCallback(activity, dislikeInfo);
        }
    }

    @Override
    public View getAdView() {
        return null;
    }


    @Override
    public void reportEvent(String url) {
        // Sends the given URL with the model attached.
        AdEventSender.reportEvent(adModel, url);
    }


    @Override
    public void setDislikeDialog(final Dialog dialog, final int[] types) {
        // Hands the dialog to the renderer, then rebinds the dislike model each time the dialog's
        // decor view is attached. Any Throwable, such as one from a null dialog or window, is
        // swallowed.
        if (renderer != null) {
            renderer.setDislikeDialog(dialog, types);
        }

        try {
            dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    DislikeConfigParser parser = null;
                    if (adModel != null) {
                        parser = adModel.getDislikeModel();
                    }
                    if (parser != null) {
                        DislikeDialogUtils.bindDialog(parser, dialog, types);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {

                }
            });
        } catch (Throwable ignored) {

        }

    }


    @Override
    public void attachActivity(Activity activity) {
        // Forwarded only when a renderer exists.
        if (renderer != null) {
            renderer.attachActivity(activity);
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Read by addVideoView, so a change reaches an existing video view only at the next
     * registration that gets that far.
     */
    public void setAutoPlay(boolean nextAutoPlay) {
        this.autoPlay = nextAutoPlay;
    }

    public boolean isAutoPlayNow() {
        return autoPlayNow;
    }

    /**
     * Only affects template 5, as described on the field.
     */
    public void setAutoPlayNow(boolean autoPlayNow) {
        this.autoPlayNow = autoPlayNow;
    }

    @Override
    public void sendPrice(Double price) {
        // The flag is set after the send, so the first call's price is the only one reported.
        if (sentPriceEvent) return;
        TrackingUrlSender.sendTrack(adModel, price);
        sentPriceEvent = true;
    }

    @Override
    public void sendBidResult(Double price, String reason, String adNetworkSlotIdC) {
        // Same once-only rule as sendPrice, tracked by a separate flag.
        if (sentWinEvent) {
            return;
        }
        TrackingUrlSender.sendTrackWithParams(adModel, price, reason, adNetworkSlotIdC);
        sentWinEvent = true;
    }


    public AdModel getAdModel() {
        return adModel;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setPrice(Double price) {
        // Forwards the price to the controller.
        if (expressView != null) {
            expressView.setPrice(price);
        }
    }

    @Override
    public void setAdStatusListener(AdStatusListener listener) {
        // Stores the listener under the ad id. destroy removes that entry.
        if (adModel != null) {
            JsonParser.put(adModel.getAdId(), listener);
        }
    }

    public void setMediaCallback(AdInteractionListener mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    public ExpressViewController getExpressViewController() {
        return expressView;
    }

    private void reportLoadState(boolean hasCreativeViews) {
        // Reports the template type and whether creative views were passed.
        EventReporter.getInstance().reportCreativeViews(templateType, adModel, hasCreativeViews);
    }

    /**
     * False for a missing model or image mode 5. sdkType is computed only while it is 0, so a
     * result of 0 is computed again on each call. True only when the click-merge setting for that
     * type is 1.
     */
    private boolean isVideoAllowed() {
        if (adModel == null) {
            return false;
        }
        if (adModel.getImageMode() == 5) {
            return false;
        }
        if (sdkType == 0) {
            sdkType = AppUtils.getAdType(adModel);
        }
        return AppContext.getSettings().getClickMergeSwitch(sdkType) == 1;
    }

    private AdRenderHandler createRenderer(AdModel model) {
        // Tests the adModel field but builds from the parameter, which the constructor gives the
        // same object.
        if (adModel == null || adModel.getRenderType() != 2) {
            return null;
        }
        // The presence of video info picks the video variant for templates 1 and 5. Template 9
        // ignores it, and every other type gets no renderer.
        boolean hasVideo = VideoInfo.getOrCreateModel(model) != null;
        if (templateType == 1) {
            if (hasVideo) {
                return new BannerExpressVideoRenderer(context, model, renderConfig);
            }
            return new BannerExpressRenderer(context, model, renderConfig);
        }
        if (templateType == 5) {
            if (hasVideo) {
                return new VideoExpressRenderer(context, model, renderConfig);
            }
            return new ImageExpressRenderer(context, model, renderConfig);
        }
        if (templateType == 9) {
            return new FeedExpressRenderer(context, model, renderConfig);
        }
        return null;
    }

    private void startRenderAd() {
        // With no renderer, failure is reported at once with the configured size, and
        // renderStarted stays false.
        if (renderer == null) {
            if (renderCallback != null) {
                renderCallback.onRenderResult(containerView, renderConfig.getExpressWidth(), renderConfig.getExpressHeight(), false);
            }
            return;
        }
        // 已经渲染过，直接回调上次的结果
        if (renderStarted.get()) {
            if (renderCallback != null) {
                renderCallback.onRenderResult(clickedView, lastX, lastY, renderReady.get());
                return;
            }
        }
        // A new listener is installed on each render, so the callbacks always act on this view's
        // current fields.
        renderer.setExpressInteractionListener(new ExpressInteractionListener(null) {
            @Override
            public void onAdClicked(View view, int type) {
                // A tap in the rendered template is the ad's click: when the click agent acts on it, it is reported.
                if (!NativeExpressVideoView.this.expressView.performClick(view, null)) {
                    return;
                }
                if (NativeExpressVideoView.this.interactionListener != null) {
                    NativeExpressVideoView.this.interactionListener.onAdClicked(view, NativeExpressVideoView.this);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (NativeExpressVideoView.this.interactionListener != null) {
                    NativeExpressVideoView.this.interactionListener.onAdShow(NativeExpressVideoView.this);
                }
                // The show is also passed to the helper's event sender when it has one.
                if (NativeExpressVideoView.this.interactHelper != null
                        && NativeExpressVideoView.this.interactHelper.getEventSender() != null) {
                    NativeExpressVideoView.this.interactHelper.getEventSender().onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Failure records the container and the configured size for replay. renderReady
                // stays false, so registration keeps the controller path.
                NativeExpressVideoView.this.renderStarted.set(true);
                NativeExpressVideoView.this.clickedView = NativeExpressVideoView.this.containerView;
                NativeExpressVideoView.this.lastX = NativeExpressVideoView.this.renderConfig.getExpressWidth();
                NativeExpressVideoView.this.lastY = NativeExpressVideoView.this.renderConfig.getExpressHeight();
                if (NativeExpressVideoView.this.renderCallback != null) {
                    NativeExpressVideoView.this.renderCallback.onRenderResult(NativeExpressVideoView.this.containerView,
                            NativeExpressVideoView.this.renderConfig.getExpressWidth(),
                            NativeExpressVideoView.this.renderConfig.getExpressHeight(), false);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Success records the rendered view and the reported size. renderReady then sends
                // registration, dislike and play-callback calls to the template path.
                NativeExpressVideoView.this.renderStarted.set(true);
                NativeExpressVideoView.this.renderReady.set(true);
                NativeExpressVideoView.this.clickedView = view;
                NativeExpressVideoView.this.lastX = width;
                NativeExpressVideoView.this.lastY = height;
                if (NativeExpressVideoView.this.renderCallback != null) {
                    NativeExpressVideoView.this.renderCallback.onRenderResult(view, width, height, true);
                }
            }
        });
        // Rendering starts only after the listener is in place, so callbacks from it are not
        // missed.
        renderer.render();
    }

    /**
     * A view can have only one parent, so the rendered view is detached from its current parent
     * before it is added to the container. The container's own children are removed first.
     */
    private void restoreClickedView() {
        ViewGroup containerView = this.containerView;
        // Does nothing unless the container, the renderer and a rendered view are all present.
        if (containerView != null && renderer != null && clickedView != null) {
            containerView.removeAllViews();
            if (clickedView.getParent() != null) {
                ((ViewGroup) clickedView.getParent()).removeView(clickedView);
            }
            this.containerView.addView(clickedView);
        }
    }

    @Override
    public void setAdStatusListenerNoop() {
    }

    /**
     * Starts from a default tag and overrides it for template types 9, 6, 1 and 2. Any other type
     * keeps the default. The tag goes to the controller, the dislike dialog and the play event.
     */
    private String getAdTag(int templateType) {
        String clickListener = decrypt_string.decrypt(new int[]{25514, 207, 199, 200, 207, 206, 207, 206, 245, 203, 206});
        if (templateType == 9) {
            clickListener = decrypt_string.decrypt(new int[]{31850, 14, 24, 11, 29, 53, 11, 14});
        } else if (templateType == 6) {
            clickListener = decrypt_string.decrypt(new int[]{64556, 95, 88, 94, 73, 77, 65});
        } else if (templateType == 1) {
            clickListener = decrypt_string.decrypt(new int[]{10163, 209, 210, 221, 221, 214, 193, 236, 210, 215});
        } else if (templateType == 2) {
            clickListener = decrypt_string.decrypt(new int[]{56611, 74, 77, 87, 70, 81, 66, 64, 87, 74, 76, 77});
        }
        return clickListener;
    }

    @Override
    public void bindMediationView(Activity hostActivity, ViewGroup interaction, List<View> clickables, List<View> realListeners, List<View> creatives, AdInteractionListener callback, MediationViewBinder mediaCallback)  {

    }
}
