/*
 * Abstract base for reports that also carry a VideoPlayInfo. Subclasses call fillPlayerInfo from
 * their own fillJson to add player fields after their own fields. The player sits in one mutable
 * field set through setPlayer, and fillPlayerInfo reads it only at call time. setPlayer must
 * therefore run before fillJson, or no player field is written.
 */
package com.bytedance.sdk.openadsdk.report;

import com.bykv.vk.openvk.component.video.api.model.VideoPlayInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class BaseReport implements JsonReportable {
    private VideoPlayInfo player;

    public void setPlayer(VideoPlayInfo player) {
        this.player = player;
    }

    public VideoPlayInfo getPlayer() {
        return player;
    }

    // Copies the player's values into the report; stops at the first failing put.
    protected void fillPlayerInfo(JSONObject object) {
        // The two extra keys are decoded on every call, before the null checks, so they are
        // computed even when the method returns early.
        String extraObjectKey = decrypt_string.decrypt(new int[]{59768, 8, 25, 27, 19, 25, 31, 29});
        String extraIntKey = decrypt_string.decrypt(new int[]{41526, 83, 78, 66, 105, 70, 90, 67, 81, 95, 88, 105, 85, 89, 82, 83});
        JSONObject feature;
        try {
            VideoPlayInfo current = player;
            // A null player or a null target ends the method with nothing written.
            if (current == null || object == null) return;

            // feature is the player's extra JSON; an exception from getExtraJson also returns with
            // nothing written.
            feature = current.getExtraJson();
        } catch (Exception ex) {
            return;
        }

        String playerTypeKey = decrypt_string.decrypt(new int[]{62826, 26, 3, 30, 11, 19, 11, 53, 9, 11, 9, 2, 15, 53, 25, 3, 16, 15});
        try {
            object.put(playerTypeKey, player.getPlayerType());
        } catch (Exception ex) {
            return;
        }
        String videoTypeKey = decrypt_string.decrypt(new int[]{64637, 13, 20, 9, 28, 4, 28, 34, 30, 18, 25, 24});
        try {
            object.put(videoTypeKey, player.getVideoType());
        } catch (Exception ex) {
            return;
        }

        String sceneTypeKey = decrypt_string.decrypt(new int[]{53134, 254, 231, 250, 239, 247, 239, 209, 227, 253, 233});
        // These three puts share one try, so a failure in any of them silently skips the ones
        // after it.
        try {
            object.put(sceneTypeKey, player.getSceneType());

            // An absent key gives optInt's default of 0 and optJSONObject's null; JSONObject.put
            // with a null value removes the key instead of storing it.
            object.put(extraIntKey, feature.optInt(extraIntKey));
            object.put(extraObjectKey, feature.optJSONObject(extraObjectKey));
        } catch (Exception ignored) {
        }
    }
}
