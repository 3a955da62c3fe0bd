/*
 * Extends the base end card with a play-time clock, an opened flag, a visibility flag and hooks to
 * the end-card manager. show() opens the card and starts the clock; stopPlay() folds the running
 * span into duration, and onFinish() stops the clock and notifies the EndCardCallback unless the
 * card was already marked finished. Skip and replay requests are forwarded to the
 * EndCardActionListener.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.endcard;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.manager.RewardEndCardManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;

/**
 * The end card of an interactive ad: it can be opened and played (its play time counted), tells the manager when
 * the interaction finishes, and lets the user skip the ad or replay its video.
 */
public class InteractiveEndCard extends BaseEndCard {
    private ProcessState processState;
    private RewardEndCardManager.EndCardCallback endCardCallback;
    private RewardEndCardManager.EndCardActionListener actionListener;
    private boolean opened;
    private boolean finished;
    private boolean visible = true;
    /**
     * Start of the running play span in ms, or 0 while no span is running.
     */
    private long playStart;
    private long duration;

    public InteractiveEndCard(TTBaseVideoActivity activity, AdModel adModel, String tag, int width, int height,
                              boolean videoReward, AbstractEndCardFrameLayout layout) {
        super(activity, adModel, tag, width, height, videoReward, layout);
    }

    public void bindProcessState(ProcessState processState) {
        this.processState = processState;
    }

    public void setEndCardCallback(RewardEndCardManager.EndCardCallback endCardCallback) {
        this.endCardCallback = endCardCallback;
    }

    public void setActionListener(RewardEndCardManager.EndCardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void show() {
        super.show();
        opened = true;
        // opened and the clock are set even when the base show() returned early for a missing
        // frame.
        playStart = System.currentTimeMillis();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        stopPlay();
        // A true finished flag from setFinished suppresses this notice, though the clock is still
        // stopped.
        if (endCardCallback != null && !finished) {
            endCardCallback.onFinish();
        }
    }

    public AdSession getAdSession() {
        return null;
    }

    /** How long (ms) the card has been played. */
    public long getDuration() {
        // Example: 3000 ms stored and a span started 2000 ms ago give 5000.
        return duration + (playStart > 0 ? System.currentTimeMillis() - playStart : 0);
    }

    public void stopPlay() {
        // Zeroing playStart makes a second call add nothing.
        if (playStart > 0) {
            duration += System.currentTimeMillis() - playStart;
            playStart = 0;
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isInteractiveReady() {
        return isReady() && visible;
    }

    public boolean isReadyToClose() {
        // Because isCompleted() is true from state 1 on, a card that is only showing already
        // counts as ready to close.
        return finished || isCompleted();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setMuted(boolean muted) {
        notifyMute(muted);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // While the card is not showing, only the flag is recorded; it still gates
        // isInteractiveReady().
        if (layout != null && isShowing()) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void refresh() {
        resetState();
        // Accumulated play time survives a refresh; resetInteraction() is what clears it.
        opened = false;
    }

    public void resetInteraction() {
        stopPlay();
        duration = 0;
    }

    public void updateInteractiveSize(int width, int height) {
        updateSize(width, height);
    }

    /** The user skipped the ad from the card. */
    public void skip() {
        if (actionListener != null) {
            actionListener.onSkip();
        }
    }

    /** The user asked to watch the video again. */
    public void replay() {
        if (actionListener != null) {
            actionListener.onReplay();
        }
    }
}
