/*
 * Handles a click on a video ad view. It first decides whether the click belongs to video playback
 * at all, then runs it through the RewardContext and RewardPlayHelper of the AdClickHandler held
 * by the dispatcher. The dispatcher, video callback and flags come from setters and must be set
 * before handleClick; without a dispatcher the click is declined. A true return means this class
 * took the click even if the later flow stops early. When TipHelper allows a tip, the flow waits
 * for the tip's onDone callback; otherwise it runs at once.
 */
package com.bytedance.sdk.openadsdk.core.bridge.toast;

import com.bytedance.sdk.openadsdk.core.click.guard.BaseClickGuard;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.clickguard.event.BaseClickEvent;
import com.bytedance.sdk.openadsdk.core.clickguard.event.ClickEventReporter;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.click.intercept.RewardContext;
import com.bytedance.sdk.openadsdk.core.click.intercept.RewardPlayHelper;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class VideoClickHandler extends BaseClickGuard {

    /**
     * Source of the playing and paused state; while it is null, both queries report false.
     */
    private VideoStatusProvider videoCallback;
    /**
     * Cached ad type, where 0 means not yet resolved. notifyCompleted looks it up from
     * AppUtils.getAdType and keeps it; if the lookup also gives 0, it is repeated on the next
     * click.
     */
    private int actionType;
    private ComponentManager dispatcher;
    /**
     * When true, prepareTracking declines every click, even one on a video view.
     */
    private boolean locked;
    /**
     * Set through setEnabled; true makes notifyCompleted return false, so the click is declined.
     */
    private boolean skipVideo;

    public VideoClickHandler(AdModel adInfo, Context context) {
        this.templateInfo = adInfo;
        this.context = context;
    }

    public void setEnabled(boolean deeplinkClick) {
        this.skipVideo = deeplinkClick;
    }

    public void setDispatcher(ComponentManager componentHolder) {
        this.dispatcher = componentHolder;
    }

    public void setVideoCallback(VideoStatusProvider videoPlayBack) {
        this.videoCallback = videoPlayBack;
    }

    public void setLocked(boolean isOnVideo) {
        this.locked = isOnVideo;
    }

    @Override
    public boolean handleClick(Map<String, Object> clickMap) {
        // The ad-type, network and view checks run before the dispatcher is needed at all.
        if (!prepareTracking()) {
            return false;
        }
        if (dispatcher == null) {
            return false;
        }
        final AdClickHandler clickHandler = dispatcher.getComponent(AdClickHandler.class);
        final RewardContext state = clickHandler.getState();
        final RewardPlayHelper clickControl = clickHandler.getClickControl();
        boolean isVideoAd = VideoAdChecker.isVideoAd(templateInfo);
        // For video ads the source already in the state is kept; for other ads it is replaced by
        // the name derived from the action type. The state is then locked only for video ads.
        String actName = isVideoAd ? state.getSource() : AppUtils.getActionName(state.getActionType());
        state.setSource(actName);
        state.setLocked(isVideoAd);
        // Play data is recorded before any tip is shown, so it is captured even if the tip's
        // callback never runs.
        clickControl.recordPlayData(templateInfo, clickMap);
        if (TipHelper.canShowTip(templateInfo, context)) {
            new TipHelper(templateInfo, context).setSlotId(actName).showTip(new TipHelper.Callback() {
                @Override
                public void onDone() {
                    runVideoFlow(state, clickMap, isVideoAd, clickControl, actName);
                }
            });
        } else {
            runVideoFlow(state, clickMap, isVideoAd, clickControl, actName);
        }

        // Returns true once the flow has run or been deferred to the tip; the flow's own outcome
        // does not change this result.
        return true;
    }

    /**
     * Notifies the click callback on the main thread and then asks the live reporter whether the
     * click may go on. If it may not, the reward helper is tried, and tracking still runs when
     * that helper returns true.
     */
    private void runVideoFlow(RewardContext state, Map<String, Object> clickMap, boolean isVideoAd, RewardPlayHelper clickControl, String actName) {
        final AdClickHandler.ClickCallback callback = state.getCallback();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClick(adSlot, state.getClickPosition());
                }
            }
        });
        boolean shouldTrack;
        shouldTrack = tryRecordAndCheck(state, clickMap);
        if (!shouldTrack) {
            // A false result from tryShowAd ends the flow with no tracking.
            boolean isNotDirect = !clickControl.tryShowAd(clickMap, isVideoAd, actName, true, true, false);
            if (isNotDirect) {
                return;
            }
        }

        // Both trackers run here, unlike DeeplinkClickHandler, where the reporter is only a
        // fallback.
        BaseClickEvent baseClickEvent = dispatcher.getComponent(BaseClickEvent.class);
        baseClickEvent.track(clickMap);
        ClickEventReporter clickReporter = dispatcher.getComponent(ClickEventReporter.class);
        clickReporter.track(clickMap);
    }

    /**
     * Three gates, in order: the ad-type and playback checks, then whether the clicked view or one
     * of its descendants is a video view, then whether the handler is unlocked.
     */
    private boolean prepareTracking() {
        boolean shouldCancel = !notifyCompleted();
        if (shouldCancel) {
            return false;
        }
        if (!isVideoView(adSlot)) {
            return false;
        }
        return !locked;
    }

    /**
     * Matches a NativeVideoTsView or one of a fixed set of view ids, then searches the children
     * depth-first; the first match ends the search.
     */
    private boolean isVideoView(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof NativeVideoTsView) {
            return true;
        }
        if (view.getId() == 2114387961 || view.getId() == 2114387667 ||
                view.getId() == 2114387957 || view.getId() == 2114387769 ||
                view.getId() == 2114387689) {
            return true;
        }
        if (view.getId() == 2114387629) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (isVideoView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only for ad types 1, 2 and 5. It returns false when there is no model, when
     * skipVideo is set, or when the model is not a video ad.
     */
    private boolean notifyCompleted() {
        if (templateInfo == null) {
            return false;
        }
        if (isSkipped()) {
            return false;
        }
        if (!VideoAdChecker.isVideoAd(templateInfo)) {
            return false;
        }
        if (actionType == 0) {
            actionType = AppUtils.getAdType(templateInfo);
        }

        // Built only for the debug log; it does not affect the result.
        String logTag = decrypt_string.decrypt(new int[] { 47904, 1, 73, 83, 118, 73, 69, 87, 118, 73, 83, 73, 66, 73, 76, 73, 84, 89, 8, 9, 29 }) + !getCurrentTarget() + decrypt_string.decrypt(new int[] { 61074, 190, 251, 225, 211, 231, 230, 253, 194, 254, 243, 235, 186, 187, 175 }) + getClickControl() + decrypt_string.decrypt(new int[] { 51965, 209, 220, 148, 142, 190, 146, 139, 152, 143, 173, 156, 154, 152, 171, 148, 142, 148, 159, 148, 145, 148, 137, 132, 213, 212, 192 }) + !getState();
        LogUtils.debug(decrypt_string.decrypt(new int[] { 6151, 68, 107, 110, 100, 108, 68, 117, 98, 102, 115, 110, 113, 98, 75, 110, 116, 115, 98, 105, 98, 117 }), logTag);
        // Type 5 is rejected when the ad is a direct video (material type 1), getClickControl
        // passes, and the player is neither playing nor paused. For example, a type-5 video with
        // material type 1, wifi under a policy-1 subtype and an idle player is declined; the same
        // ad while it plays is accepted.
        boolean shouldTrack = actionType == 5 && isDirectVideo() && getClickControl() && !getCurrentTarget() && !getState();
        if (shouldTrack) {
            return false;
        }
        return actionType == 1 || actionType == 2 || actionType == 5;
    }


    private boolean isSkipped() {
        return skipVideo;
    }

    public boolean getCurrentTarget() {
        if (videoCallback == null) {
            return false;
        }
        return videoCallback.isPlaying();
    }

    public boolean getState() {
        if (videoCallback == null) {
            return false;
        }
        return videoCallback.isPaused();
    }

    /**
     * Maps the ad's subtype through AppContext to a network rule. Rule 1 needs wifi; rule 2 needs
     * ethernet, wifi or mobile; rule 5 needs wifi or mobile; rule 3 always fails; rules 0 and 4
     * and any other value pass. With no model, it returns true.
     */
    protected boolean getClickControl() {
        if (templateInfo == null) {
            return true;
        }
        final int type = AppUtils.getSubType(templateInfo);
        final int playableType = AppContext.getInstance().resolveType(type);
        switch (playableType) {
            case 1:
                boolean wifi = DeviceUtils.isWifiConnected(context);
                return wifi;
            case 2:
                boolean any = DeviceUtils.isEthernetConnected(context) ||
                        DeviceUtils.isWifiConnected(context) ||
                        DeviceUtils.isMobileConnected(context);
                return any;
            case 3:
                return false;
            case 5:
                boolean mobile = DeviceUtils.isWifiConnected(context) ||
                        DeviceUtils.isMobileConnected(context);
                return mobile;
            case 0:
            case 4:
            default:
                return true;
        }
    }

    private boolean isDirectVideo() {
        if (templateInfo != null) {
            boolean isDirect = templateInfo.getMaterialType() == 1 && VideoAdChecker.isVideoAd(templateInfo);
            if (isDirect) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at once when the live reporter's state for the ad is 1. Otherwise it reports
     * the click with its source and the container's tag, and returns true when the low byte of
     * handleAd's result is zero.
     */
    private boolean tryRecordAndCheck(RewardContext clickState, final Map<String, Object> processedExtraInfo) {
        AdReporter adReporter = AdReporter.getInstance();
        boolean adEnable;
        adEnable = adReporter.checkState(templateInfo) == 1;
        if (adEnable) {
            return true;
        }
        final Map<String, Object> reportParams = new HashMap<>(2);
        // Used when no state is given, in place of the state's source.
        String before = clickState != null ? clickState.getSource() : decrypt_string.decrypt(new int[] { 8547 });
        reportParams.put(decrypt_string.decrypt(new int[] { 65172, 241, 226, 241, 250, 224, 203, 224, 245, 243 }), before);
        if (container != null) {
            String tag = container.getTag();
            if (tag != null) {
                String source = tag;
                reportParams.put(decrypt_string.decrypt(new int[] { 61788, 56, 44, 61, 3, 40, 61, 59 }), source);
            }
        }
        // Sent before handleAd, so the report goes out whatever handleAd answers.
        AdReporter.getInstance().report(adSlot, templateInfo.getLogId(), reportParams, processedExtraInfo);
        int adReporterState = adReporter.handleAd(context, templateInfo, reportParams);
        // Bits 0–7 carry the outcome and bits 8–15 a count. For example, 0x0300 gives outcome 0,
        // so this returns true, and the count 3 is stored in the extra map.
        adEnable = (adReporterState & 0xFF) == 0;
        boolean canFollow = adEnable;
        if (processedExtraInfo != null) {
            final int extraCount = (adReporterState & 0xFF00) >> 8;
            if (extraCount > 0) {
                processedExtraInfo.put(decrypt_string.decrypt(new int[] { 45987, 192, 207, 202, 192, 200, 252, 208, 194, 194, 208, 252, 194, 192, 215, 202, 204, 205 }), extraCount);
            }
        }
        return canFollow;
    }

    /**
     * Lets the host supply the player state; both answers feed the type-5 check in
     * notifyCompleted.
     */
    public interface VideoStatusProvider {
        boolean isPlaying();

        boolean isPaused();
    }
}
