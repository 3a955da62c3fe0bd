package com.bykv.vk.openvk.component.video.api.model;

import org.json.JSONObject;

/**
 * What a video report says about the player that played: player, video and scene type, plus extra values.
 */
public class VideoPlayInfo {
    private final int playerType;
    private final int videoType;
    private final int sceneType;
    private final JSONObject extraJson;

    public VideoPlayInfo(int playerType, int videoType, int sceneType, JSONObject extraJson) {
        this.playerType = playerType;
        this.videoType = videoType;
        this.sceneType = sceneType;
        this.extraJson = extraJson;
    }

    public int getPlayerType() {
        return playerType;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }
}
