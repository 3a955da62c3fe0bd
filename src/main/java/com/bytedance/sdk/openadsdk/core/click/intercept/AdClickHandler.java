/*
 * Base click handler that keeps all per-click settings in one RewardContext and builds a
 * RewardPlayHelper on that same context. The setters write into the context, and subclasses read
 * it through state and clickControl. handleClick fills in a missing context, dispatches the ad's
 * reward type and marks the current status handler prepared. It then notifies the click callback
 * on the main thread, runs the live reporter checks in performClick and finally flushes the click
 * tracker for interactive ads. Whether a passing click is taken is decided by onInterceptClick,
 * which subclasses override.
 */
package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.click.guard.BaseClickGuard;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.bridge.action.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;
import com.bytedance.sdk.openadsdk.ext.tracking.click.api.ClickTracker;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class AdClickHandler extends BaseClickGuard {

    /**
     * Shared by reference with clickControl and, through getState, with other handlers such as
     * VideoClickHandler, so changes made through any of them are seen by all.
     */
    RewardContext state = new RewardContext();
    /**
     * Field initialisers run in order, so state already exists when the helper is built from it.
     */
    RewardPlayHelper clickControl = new RewardPlayHelper(state);

    public void setPosition(int position) {
        state.setPosition(position);
    }

    public void collectParams(Map<String, Object> params) {
        state.collectParams(params);
    }

    public void setSource(String source) {
        state.setSource(source);
    }

    public void setEnabled(boolean isVideoAd) {
        state.setEnabled(isVideoAd);
    }

    public void setAdInfo(AdModel data) {
        this.templateInfo = data;
        state.setAdInfo(data);
    }

    public void setContext(Context context) {
        this.context = context;
        state.setContext(context);
    }

    public void setListener(AdStatusHandler listener) {
        state.setListener(listener);
    }

    public AdStatusHandler getCurrentTarget() {
        return state.getCurrentTarget();
    }

    public void setMode(int mode) {
        state.setMode(mode);
    }

    public void setLocked(boolean disabled) {
        state.setLocked(disabled);
    }

    public void setExtra(Object obj) {
        state.setExtra(obj);
    }

    public void setSkipAll(boolean deeplinkClick) {
        state.setSkipAll(deeplinkClick);
    }

    public void setTracker(ClickTracker clickTracker) {
        state.setTracker(clickTracker);
    }

    public void setVisible(boolean shouldReconfirm) {
        state.setVisible(shouldReconfirm);
    }

    public void setCallback(ClickCallback callback) {
        state.setCallback(callback);
    }

    protected void dispatchAction(int rewardAmount) {
        // Nothing is dispatched until the state reports ready.
        if (!state.isReady()) {
            return;
        }
        state.dispatch(rewardAmount);
    }

    /** The extra info a fallback click opens the ad's page with. */
    public void setFallbackInfo(Object info) {
        state.setExtraInfo(info);
    }

    public void setPlayKey(String playKey) {
        state.setPlayKey(playKey);
    }

    public void setDelay(long delay) {
        state.setDelay(delay);
    }

    public void setVideoListener(VideoPlayState videoListener) {
        state.setVideoListener(videoListener);
    }

    public RewardContext getState() {
        return state;
    }

    public RewardPlayHelper getClickControl() {
        return clickControl;
    }

    @Override
    public boolean handleClick(final Map<String, Object> extraInfo) {
        // Falls back to the application context. If that is also missing, or no model is set, the
        // method returns true without doing anything.
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null || templateInfo == null) {
            return true;
        }
        dispatchAction(templateInfo.getRewardType());
        prepareTracking();
        final ClickCallback callback = state.getCallback();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClick(adSlot, state.getClickPosition());
                }
            }
        });
        // The tracker flush in notifyCompleted runs whatever performClick returned.
        boolean handled = performClick(extraInfo);
        notifyCompleted();
        return handled;
    }

    /**
     * Only a BaseAdHandler can be marked prepared; other handler types, or a disabled or not-ready
     * state, are left unchanged.
     */
    protected void prepareTracking() {
        if (!state.isEnabled()) {
            return;
        }
        if (!state.isReady()) {
            return;
        }
        AdStatusHandler handler = state.getCurrentTarget();
        if (!(handler instanceof BaseAdHandler)) {
            return;
        }
        ((BaseAdHandler) handler).setPrepared(true);
    }

    protected void notifyCompleted() {
        if (!state.isReady()) {
            return;
        }
        ClickTracker clickTracker = state.getTracker();
        // Flushing is limited to interactive ad types and needs a tracker set through setTracker.
        if (AppUtils.isInteractiveType(templateInfo) && clickTracker != null) {
            clickTracker.flush();
        }
    }

    /**
     * Adds a true flag to the extra map only when the clicked view's tag under this key is Boolean
     * true; a missing or non-Boolean tag adds nothing.
     */
    protected void putTagFlag(Map<String, Object> extraInfo) {
        if (adSlot == null) {
            return;
        }
        final int tempLabelTagKey = 2114387597;
        Object tag = adSlot.getTag(tempLabelTagKey);
        if (tag instanceof Boolean) {
            boolean isTempButton = (boolean) tag;
            if (isTempButton) {
                extraInfo.put(decrypt_string.decrypt(new int[] { 46789, 183, 160, 178, 164, 183, 161, 154, 167, 183, 170, 178, 182, 160, 154, 167, 164, 171, 171, 160, 183, 154, 163, 183, 170, 168 }), true);
            }
        }
    }

    /**
     * Default hook that returns false, so a click that passes every reporter check is not taken
     * unless a subclass overrides this.
     */
    boolean onInterceptClick(Map<String, Object> extraInfo) {
        return false;
    }

    private boolean performClick(final Map<String, Object> extraInfo) {
        AdReporter adReporter = AdReporter.getInstance();
        // A live reporter state of 1 ends the click before anything is reported.
        if (adReporter.checkState(templateInfo) == 1) {
            return false;
        }
        // A missing map is replaced by a new one, so the reporter and subclasses can still write
        // flags; the caller then never sees those flags.
        final Map<String, Object> processedExtraInfo = extraInfo == null ? new HashMap<String, Object>(1) : extraInfo;
        // Only the low byte of the live reporter's click answer counts; zero resets the state and
        // ends the click (with no plug-in loaded the answer is 2, so the click goes on).
        if ((adReporter.handleClick(context, templateInfo, processedExtraInfo) & 0xFF) == 0) {
            state.reset();
            return false;
        }
        // Carries the state's source, or a fixed fallback, and the container's tag when present.
        final Map<String, Object> reportParams = new HashMap<>(3);
        String before = state != null ? state.getSource() : decrypt_string.decrypt(new int[] { 5550 });
        reportParams.put(decrypt_string.decrypt(new int[] { 54009, 156, 143, 156, 151, 141, 166, 141, 152, 158 }), before);
        if (container != null) {
            String tag = container.getTag();
            if (tag != null) {
                String source = tag;
                reportParams.put(decrypt_string.decrypt(new int[] { 49247, 59, 47, 62, 0, 43, 62, 56 }), source);
            }
        }
        AdReporter.getInstance().report(adSlot, templateInfo.getLogId(), reportParams, processedExtraInfo);
        // A zero low byte stops the click. The count in bits 8–15 is stored before the stop check,
        // so it is kept even on a stop. For example, 0x0201 stores the count 2, and its low byte 1
        // lets the click go on to onInterceptClick.
        int full = adReporter.handleAd(context, templateInfo, reportParams);
        boolean stop = (full & 0xFF) == 0;
        final int extraCount = (full & 0xFF00) >> 8;
        if (extraCount > 0) {
            processedExtraInfo.put(decrypt_string.decrypt(new int[] { 10865, 18, 29, 24, 18, 26, 46, 2, 16, 16, 2, 46, 16, 18, 5, 24, 30, 31 }), extraCount);
        }
        if (stop) {
            return false;
        }
        return onInterceptClick(processedExtraInfo);
    }

    /**
     * Receives the clicked view and the state's click position, and is invoked through
     * ThreadUtils.runOnMainThread.
     */
    public interface ClickCallback {
        void onClick(View view, int position);
    }
}
