package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;
import com.bytedance.sdk.openadsdk.ext.tracking.click.api.ClickTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * What an ad click handler knows about the click it handles: the ad, where it came from, the
 * controller that downloads or opens for it, the play mode and the flags its caller set.
 */
public class RewardContext {
    private AdModel adModel;
    private Context context;
    private String source;
    private int position;
    private int actionType;
    private int playMode = Integer.MIN_VALUE;
    private boolean enabled;
    private boolean visible;
    private boolean locked;
    private boolean skipAll;
    private boolean videoMode;
    private long delay;
    private Object extra;
    private Object extraInfo;
    private String playKey;
    private AdStatusHandler statusHandler;
    private ClickTracker tracker;
    private AdClickHandler.ClickCallback callback;
    private VideoPlayState videoState;
    private final Map<String, Object> params = new HashMap<>();

    /** A click can be handled once the ad and a context are known. */
    public boolean isReady() {
        return adModel != null && context != null;
    }

    /** The click acts with the ad's action type. */
    public void dispatch(int type) {
        actionType = type;
    }

    /** Forgets what one click collected. */
    public void reset() {
        params.clear();
        extra = null;
        videoMode = false;
    }

    public void collectParams(Map<String, Object> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setAdInfo(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getClickPosition() {
        return position;
    }

    public int getActionType() {
        return actionType;
    }

    public void setMode(int mode) {
        this.playMode = mode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** A visible click lets the ad's page close itself when done. */
    public boolean isClosable() {
        return visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A locked click goes straight to the ad's page without asking the player first. */
    public boolean isSkipEnabled() {
        return locked;
    }

    public void setSkipAll(boolean skipAll) {
        this.skipAll = skipAll;
    }

    public boolean isAutoPlay() {
        return skipAll;
    }

    /** A playable ad is one whose extra is set and whose clicks may play it. */
    public boolean isPlayable() {
        return extra != null;
    }

    /** A playable click may open the ad's page once its player allows it. */
    public boolean isAllowed() {
        return !locked;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public boolean isVideoMode() {
        return videoMode;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setPlayKey(String playKey) {
        this.playKey = playKey;
    }

    public String getPlayKey() {
        return playKey;
    }

    /** The ad's landing URL, when it has one to open. */
    public String getTargetUrl() {
        return adModel == null ? null : adModel.getTargetUrl();
    }

    public void setListener(AdStatusHandler statusHandler) {
        this.statusHandler = statusHandler;
    }

    public AdStatusHandler getCurrentTarget() {
        return statusHandler;
    }

    public AdStatusHandler getStatusHandler() {
        return statusHandler;
    }

    public void setTracker(ClickTracker tracker) {
        this.tracker = tracker;
    }

    public ClickTracker getTracker() {
        return tracker;
    }

    public void setCallback(AdClickHandler.ClickCallback callback) {
        this.callback = callback;
    }

    public AdClickHandler.ClickCallback getCallback() {
        return callback;
    }

    public void setVideoListener(VideoPlayState videoState) {
        this.videoState = videoState;
    }

    public VideoPlayState getVideoState() {
        return videoState;
    }
}
