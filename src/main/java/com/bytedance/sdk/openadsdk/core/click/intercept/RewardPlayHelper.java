/*
 * Shows a reward-style ad described by a RewardContext. tryShowAd chooses a path from the
 * context's play mode: it either activates and binds the status handler or calls showAd, which
 * prepares and plays through AdPlayer. After a show attempt with success set, it may write video
 * flags into the context's params through putPlayableFlags and report in the caller's params
 * whether anything was shown. canPlay gates showAd by calling a playable bridge parsed from the
 * ad's identity key. startPlayback is a separate entry that derives the source and mode itself.
 * recordPlayData rewrites the data store's JSON with watch progress and app details.
 */
package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.api.plugin.bridge.PlayableBridge;
import com.bytedance.sdk.openadsdk.core.AdPlayer;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.config.PlayableConfig;
import com.bytedance.sdk.openadsdk.core.config.AdDataStore;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.monitor.event.ActionReporter;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardPlayHelper {

    /**
     * Set once in the constructor. Only tryShowAd checks it for null; the other methods
     * dereference it directly.
     */
    private RewardContext rewardContext;

    public RewardPlayHelper(RewardContext rewardContext) {
        this.rewardContext = rewardContext;
    }

    /**
     * Any missing piece gives false: no ad, an empty identity key or download tag, a callback type
     * other than 1, or an identity that does not parse into a PlayableBridge.
     */
    public boolean canPlay() {
        AdModel tt = this.rewardContext.getAdModel();
        if (tt == null) {
            return false;
        }
        String identity = tt.getIdentityKey();
        if (TextUtils.isEmpty(identity) || TextUtils.isEmpty(tt.getDownloadTag())) {
            return false;
        }
        if (tt.getAdCallback().getType() == 1) {
            LogUtils.e(decrypt_string.decrypt(new int[]{65137, 9, 22, 18, 46, 21, 30}), decrypt_string.decrypt(new int[]{9853, 20, 19, 9, 57, 14, 13, 48, 28, 15}));
            PlayableBridge playable = JsonParser.parse(identity, PlayableBridge.class);
            if (playable == null) {
                return false;
            }
            Map<String, Object> playableParams = new HashMap<>();
            // The map is seeded with a false entry before the bridge is called with code 100.
            // ActionReporter.putPlayResult then adds to the same map, and the result is read from
            // a different key.
            playableParams.put(decrypt_string.decrypt(new int[]{4618, 99, 121, 85, 104, 127, 126, 126, 101, 100}), false);
            playable.callPlayable(100, playableParams);
            ActionReporter.putPlayResult(playableParams, false, tt.getBannerInfo(), tt.getTimeoutMillis());
            Object playResult = playableParams.get(decrypt_string.decrypt(new int[]{43077, 38, 42, 43, 51, 32, 55, 49, 26, 55, 32, 54, 48, 41, 49}));
            // An absent or non-Boolean result counts as true.
            return playResult instanceof Boolean ? (Boolean) playResult : true;
        }
        return false;
    }

    public boolean tryShowAd(Map<String, Object> params, boolean isVideo, String source, boolean success, boolean putFlag, boolean success2) {
        if (this.rewardContext == null) {
            return false;
        }
        int playMode = this.rewardContext.getPlayMode();
        boolean reward = false;
        // When present, this value must be a Boolean, because the cast below throws
        // ClassCastException for any other type.
        Object rewardFlag = params.get(decrypt_string.decrypt(new int[]{19297, 10, 4, 24, 62, 14, 17, 4, 15, 62, 23, 8, 5, 4, 14, 62, 5, 4, 21, 0, 8, 13, 62, 17, 0, 6, 4, 62, 5, 8, 19, 4, 2, 21}));
        if (rewardFlag != null) {
            reward = (Boolean) rewardFlag;
        }
        boolean alreadyShown = false;
        // Mode -1 binds the status handler only if one exists. Mode 0 binds it only when success2
        // is set, and otherwise calls showAd with success false. Every other mode calls showAd
        // with success true.
        switch (playMode) {
            case -1:
                AdStatusHandler statusHandler = this.rewardContext.getStatusHandler();
                if (statusHandler != null) {
                    statusHandler.setActive(true);
                    statusHandler.bindAd(this.rewardContext.getAdModel(), AdModel.getKey(this.rewardContext.getAdModel()));
                    alreadyShown = true;
                    break;
                }
                break;
            case 0:
                AdStatusHandler statusHandler2 = this.rewardContext.getStatusHandler();
                if (success2 && statusHandler2 != null) {
                    statusHandler2.setActive(true);
                    statusHandler2.bindAd(this.rewardContext.getAdModel(), AdModel.getKey(this.rewardContext.getAdModel()));
                    alreadyShown = true;
                    break;
                } else {
                    alreadyShown = showAd(isVideo, source, false, reward);
                    break;
                }
            default:
                alreadyShown = showAd(isVideo, source, true, reward);
                break;
        }
        AdModel ad = this.rewardContext.getAdModel();
        VideoPlayState videoState = this.rewardContext.getVideoState();
        // A video state of 1 returns false before any flag is written, even if the ad was just
        // shown.
        if (videoState != null && videoState.getState() == 1) {
            return false;
        } else if (ad != null && success) {
            AdDeepLink deepLink = ad.getAdDeepLink();
            if (allowDefaultCheck(putFlag, alreadyShown, deepLink)) {
                return false;
            }
            this.putPlayableFlags();
            params.put(decrypt_string.decrypt(new int[]{34512, 179, 191, 190, 166, 181, 162, 164, 143, 162, 181, 163}), alreadyShown);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The call is rejected only when putFlag is set, nothing was shown and the report code is 2.
     */
    private boolean allowDefaultCheck(boolean putFlag, boolean alreadyShown, AdDeepLink deepLink) {
        return putFlag && !alreadyShown && deepLink != null && deepLink.getCode() == 2;
    }

    boolean showAd(boolean inline, String source, boolean success, boolean allowShow) {
        // When canPlay returns true, this method returns false without touching AdPlayer.
        boolean cannotPlay = canPlay();
        LogUtils.e(decrypt_string.decrypt(new int[]{22171, 227, 252, 248, 196, 255, 244}),
                decrypt_string.decrypt(new int[]{26807, 222, 217, 195, 141}) + cannotPlay);
        if (cannotPlay) {
            return false;
        }
        // prepare runs before play, and the boolean returned by play becomes the result of showAd.
        AdPlayer.prepare(allowShow);
        return AdPlayer.play(this.rewardContext, source, inline, success);
    }

    void putPlayableFlags() {
        int playMode = this.rewardContext.getPlayMode();
        AdModel ad = this.rewardContext.getAdModel();
        Map<String, Object> params = this.rewardContext.getParams();
        // Both skip-related flags need a play mode other than Integer.MIN_VALUE and a video ad.
        // The first flag is true only for modes 1 and 3, so mode 2, for example, writes false.
        if (playMode != Integer.MIN_VALUE && VideoAdChecker.isVideoAd(ad)) {
            params.put(decrypt_string.decrypt(new int[]{41403, 212, 203, 222, 213, 235, 215, 218, 194, 218, 217, 215, 222, 247, 218, 213, 223, 210, 213, 220, 235, 218, 220, 222}),
                    playMode == 1 || playMode == 3);

            params.put(decrypt_string.decrypt(new int[]{48409, 120, 117, 117, 118, 110, 70, 118, 105, 124, 119, 70, 105, 117, 120, 96, 120, 123, 117, 124, 70, 117, 120, 119, 125, 112, 119, 126, 70, 105, 120, 126, 124}),
                    PlayableConfig.isShowSkip(ad));
        }
        // The mute flag is written for any video ad, whatever the play mode.
        if (VideoAdChecker.isVideoAd(ad)) {
            params.put(decrypt_string.decrypt(new int[]{61511, 46, 52, 24, 55, 43, 38, 62, 24, 48, 46, 51, 47, 24, 35, 40, 48, 41, 43, 40, 38, 35}),
                    PlayableConfig.isMuted(ad));
        }
    }

    public void startPlayback() {
        AdModel ad = this.rewardContext.getAdModel();
        if (ad == null) {
            return;
        }
        // A landing-mode video keeps the context's source; otherwise the action name is used.
        // showAd receives success true and allowShow false, and its result is discarded.
        boolean isVideo = VideoAdChecker.isVideoLandingMode(ad);
        String source = isVideo ? this.rewardContext.getSource() : AppUtils.getActionName(this.rewardContext.getActionType());
        showAd(isVideo, source, true, false);
    }

    public void recordPlayData(AdModel ad, Map<String, Object> data) {
        // Nothing is recorded unless the ad is enabled for interaction and has a data store.
        if (ad == null || !InteractionConfig.isEnabled(ad)) {
            return;
        }
        AdDataStore entity = ad.getDataStore();
        if (entity == null) {
            return;
        }
        String primaryJson = entity.getPrimaryJson();
        String secondaryJson = entity.getSecondaryJson();
        int type = InteractionConfig.getMode(ad);
        // The store's play time is the watch progress the reward page saved (ms).
        long playTime = entity.getWatchProgress();
        // Progress above LIVE_REWARD_TIME is reduced by that constant, and anything at or below it
        // stays as it is. For example, LIVE_REWARD_TIME plus 5000 leaves 5000.
        if (playTime > TTAdConstant.LIVE_REWARD_TIME) {
            playTime -= TTAdConstant.LIVE_REWARD_TIME;
        }

        try {
            if (!TextUtils.isEmpty(primaryJson)) {
                JSONObject json = new JSONObject(primaryJson);
                // The primary JSON gets -1 when no positive progress remains or the mode is 1. In
                // every other case it is left unchanged.
                if (playTime <= 0 || type == 1) {
                    json.put(decrypt_string.decrypt(new int[]{28028, 29, 24, 35, 15, 16, 19, 8, 35, 8, 5, 12, 25}), -1);
                    entity.setPrimaryJson(json.toString());
                }
            }

            if (!TextUtils.isEmpty(secondaryJson)) {
                JSONObject json = new JSONObject(secondaryJson);
                // Negative progress is clamped to 0 before integer division turns milliseconds
                // into whole seconds, so 2500 becomes 2.
                if (playTime <= 0) {
                    playTime = 0;
                }
                json.put(decrypt_string.decrypt(new int[]{54481, 178, 190, 164, 191, 165, 142, 181, 190, 166, 191, 142, 165, 184, 188, 180}), playTime / 1000);
                json.put(decrypt_string.decrypt(new int[]{2444, 252, 231, 235, 211, 226, 237, 225, 233}), AppUtils.getPackageName2());
                json.put(decrypt_string.decrypt(new int[]{9457, 144, 146, 133, 174, 159, 144, 156, 148}), AppUtils.getLaunchActivityName(AppUtils.getPackageName2()));
                entity.setSecondaryJson(json.toString());
            }

            // The marker is set only when both JSON updates finish. A parse error skips it, and
            // the exception is printed rather than rethrown.
            data.put(decrypt_string.decrypt(new int[]{24085, 124, 102, 74, 103, 112, 98, 116, 103, 113, 74, 121, 124, 99, 112}), true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
