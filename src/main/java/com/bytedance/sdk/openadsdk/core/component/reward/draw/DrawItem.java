package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.video.preload.VideoPreloader;

import org.json.JSONObject;

/**
 * One ad of the draw page: the ad, its video source, its player once the page shows it, and how long it was
 * watched since the page last asked.
 */
public class DrawItem {
    private final TTBaseVideoActivity activity;
    private final AdModel adModel;
    private final String requestId;
    private final boolean landscape;
    private final boolean self;
    private JSONObject reportExtra;
    private DrawPlayer player;
    private VideoSourceConfig videoConfig;
    private boolean muted = true;
    private long polledDuration;

    public DrawItem(TTBaseVideoActivity activity, AdModel adModel, String requestId, boolean landscape, boolean self) {
        this.activity = activity;
        this.adModel = adModel;
        this.requestId = requestId;
        this.landscape = landscape;
        this.self = self;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public void setPackageJsonUtils(JSONObject reportExtra) {
        this.reportExtra = reportExtra;
    }

    public VideoSourceConfig getVideoConfig() {
        if (videoConfig == null && adModel != null && VideoInfo.getOrCreateModel(adModel) != null) {
            videoConfig = VideoInfo.createRequest(1, adModel);
            videoConfig.setMuted(muted);
        }
        return videoConfig;
    }

    /** The item's player, made on first use. */
    public DrawPlayer getPlayer() {
        if (player == null) {
            player = new DrawPlayer(activity, this);
            player.setMuted(muted);
        }
        return player;
    }

    /** Starts loading the item's video into the cache before it shows. */
    public void preload() {
        VideoSourceConfig config = getVideoConfig();
        if (config != null) {
            VideoPreloader.preload(config, null);
        }
    }

    /** Seconds watched since the last call. */
    public int pollWatchedTime() {
        long played = player == null ? 0 : player.getPlayDuration();
        int seconds = (int) ((played - polledDuration) / 1000);
        if (seconds > 0) {
            polledDuration += seconds * 1000L;
        }
        return Math.max(seconds, 0);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setMuted(muted);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }
}
