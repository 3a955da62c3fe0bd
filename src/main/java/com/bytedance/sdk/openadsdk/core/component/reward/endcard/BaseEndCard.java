/*
 * Base for end cards placed in an AbstractEndCardFrameLayout. show() lazily adds a white title
 * TextView whose click goes to the RewardCallback, makes the frame visible and marks the card as
 * showing. The integer state moves from 0 through 1 and 2 to 3 via show, onEnd and close,
 * resetState returns it to 0, and the is* queries read it. extras gathers values from the page,
 * the player and progress or screen updates, with a later put replacing an earlier one under the
 * same key. Subclasses override the empty lifecycle hooks.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.endcard;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.callback.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A card shown in the end-card frame when a reward page's video ends: the ad's title over the frame. It goes
 * through its states (ready, showing, completed, closed), keeps the report data handed to it, and tells the
 * page's callback when it is clicked.
 */
public abstract class BaseEndCard {
    /** 0 not shown, 1 showing, 2 completed, 3 closed. */
    protected int state;
    protected final TTBaseVideoActivity activity;
    protected AdModel adModel;
    protected final String tag;
    protected int width;
    protected int height;
    protected final boolean videoReward;
    protected final AbstractEndCardFrameLayout layout;
    /**
     * Accumulates across calls; none of the reset or close methods here clear it.
     */
    protected final Map<String, Object> extras = new HashMap<>();
    protected JSONObject data = new JSONObject();
    protected Object webListener;
    protected RewardCallback callback;
    protected int displayType;
    protected boolean muted;
    private TextView titleView;

    protected BaseEndCard(TTBaseVideoActivity activity, AdModel adModel, String tag, int width, int height,
                          boolean videoReward, AbstractEndCardFrameLayout layout) {
        this.activity = activity;
        this.adModel = adModel;
        this.tag = tag;
        this.width = width;
        this.height = height;
        this.videoReward = videoReward;
        this.layout = layout;
    }

    public void bindAd(AdModel adModel) {
        this.adModel = adModel;
    }

    public void bindCallback(Object webListener, RewardCallback callback) {
        this.webListener = webListener;
        this.callback = callback;
    }

    /**
     * Page extras go in first and player extras after, so the player's value wins when both hold
     * the same key.
     */
    public void bindParams(boolean videoReward, Map<String, Object> pageExtras, Map<String, Object> playerExtras) {
        if (pageExtras != null) {
            extras.putAll(pageExtras);
        }
        if (playerExtras != null) {
            extras.putAll(playerExtras);
        }
    }

    public void setExtras(Map<String, Object> values) {
        if (values != null) {
            extras.putAll(values);
        }
    }

    public void setEndCardData(JSONObject data) {
        // A null argument stores an empty object, so data is never null after construction or this
        // call.
        this.data = data == null ? new JSONObject() : data;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void show() {
        // Without a frame nothing is shown and state keeps its previous value.
        if (layout == null) {
            return;
        }
        // The title view is built and added once; later calls only refresh its text, until
        // release() drops it.
        if (titleView == null) {
            titleView = new TextView(activity);
            titleView.setTextColor(0xFFFFFFFF);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onEndCardClick();
                    }
                }
            });
            layout.addView(titleView);
        }
        titleView.setText(getTitle());
        layout.setVisibility(View.VISIBLE);
        state = 1;
    }

    public void onHide() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public void close() {
        onHide();
        state = 3;
    }

    public void onEnd() {
        // Only a showing card becomes completed; a card not yet shown or already closed keeps its
        // state.
        if (state == 1) {
            state = 2;
        }
    }

    public void onFinish() {
        onEnd();
    }

    public void onClose(boolean partial) {
        // A partial close leaves the card visible and its state unchanged.
        if (!partial) {
            close();
        }
    }

    public void onDismiss() {
        onHide();
    }

    public void onBeforeFinish() {
    }

    public void onReset() {
        resetState();
    }

    public void resetState() {
        state = 0;
    }

    public void onResume() {
    }

    public void pause() {
    }

    public void pauseMedia() {
    }

    public void stop() {
    }

    public void dispatchStart() {
        extras.put("end_card_start", System.currentTimeMillis());
    }

    public void notifyMute(boolean muted) {
        this.muted = muted;
    }

    public void notifyState(boolean visible, int screenState, String url) {
        extras.put("screen_state", screenState);
    }

    public void updateProgress(long progress, long duration, int percent) {
        extras.put("progress", percent);
    }

    public void updateSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isReady() {
        return adModel != null;
    }

    public boolean isShowing() {
        return state == 1;
    }

    public boolean isCompleted() {
        // Showing and closed cards count as completed too: state 1 already returns true.
        return state >= 1;
    }

    public boolean isClosed() {
        return state == 3;
    }

    public int getState() {
        return state;
    }

    public String getId() {
        // Before an ad is bound, the tag stands in as the id.
        return adModel == null ? tag : adModel.getAdId();
    }

    public String getTitle() {
        return adModel == null ? "" : adModel.getTitle();
    }

    public void release() {
        // Removing and nulling the view lets a later show() build and attach a fresh title view.
        if (layout != null && titleView != null) {
            layout.removeView(titleView);
            titleView = null;
        }
    }

    public void destroy() {
        release();
        // After this, clicks on a title view created by a later show() reach no callback until
        // bindCallback is called again.
        callback = null;
    }
}
