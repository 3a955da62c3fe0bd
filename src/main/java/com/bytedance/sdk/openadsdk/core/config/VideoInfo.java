/*
 * Parses an ad's video JSON into its parts and writes them back out with fillJson. It also offers
 * static helpers that resolve playback values for an AdModel. Most helpers test
 * VideoReportHelper.isTrackableAd first, then RewardInfoUtils.isRewardInfoAd, and take values from
 * RefreshConfig or from the stats part before falling back to the main model. buildModel layers
 * the same sources onto a copy of the main model, then applies PlayableConfig end-card values, and
 * createRequest pairs that result with a cache directory in a VideoSourceConfig. getOrCreateModel
 * is the only static method that assigns to an instance field.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoPlayStats;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds up to three parts of an ad's video data: a main VideoModel, a backup VideoModel and a
 * VideoPlayStats. Each part stays null when its JSON object is absent. The static accessors reach
 * it through AdModel.getVideoInfo() and return a fallback when the request or its info is null.
 */
public class VideoInfo {
    /**
     * All three parts stay null until setMainModel is called.
     */
    public VideoInfo() {
    }

    /**
     * Main and backup sections share one set of field keys and are filled identically. The stats
     * section reuses the file-size, cache-key and aspect-ratio keys for its own fields.
     */
    public VideoInfo(JSONObject json) {
        JSONObject mainJson = json.optJSONObject(decrypt_string.decrypt(new int[]{63531, 93, 66, 79, 78, 68}));
        String networkTypeKey = decrypt_string.decrypt(new int[]{15379, 118, 107, 118, 112, 102, 103, 118, 76, 112, 114, 112, 123,
                118, 119, 76, 103, 106, 99, 118});
        String playStateKey = decrypt_string.decrypt(new int[]{15597, 159, 136, 154, 140, 159, 137, 178, 155, 132, 137, 136, 130,
                178, 142, 140, 142, 133, 136, 137, 178, 153, 148, 157, 136});
        String preloadSizeKey = decrypt_string.decrypt(new int[]{61755, 77, 82, 95, 94, 84, 100, 75, 73, 94, 87, 84, 90, 95, 100,
                72, 82, 65, 94});
        String widthKey = decrypt_string.decrypt(new int[]{18366, 216, 223, 210, 210, 220, 223, 221, 213, 225, 219, 208, 218,
                221, 223, 204, 218, 225, 212, 203, 218, 217, 219});
        String playbackSpeedKey = decrypt_string.decrypt(new int[]{7168, 112, 108, 97, 121, 95, 115, 112, 101, 101, 100, 95, 114, 97,
                116, 105, 111});
        String coverUrlKey = decrypt_string.decrypt(new int[]{50956, 105, 98, 104, 111, 109, 126, 104});
        String urlKey = decrypt_string.decrypt(new int[]{7441, 103, 120, 117, 116, 126, 78, 100, 99, 125});
        String localPathKey = decrypt_string.decrypt(new int[]{52385, 194, 206, 215, 196, 211, 254, 212, 211, 205});
        String durationKey = decrypt_string.decrypt(new int[]{3083, 125, 98, 111, 110, 100, 84, 111, 126, 121, 106, 127, 98, 100,
                101});
        String resolutionKey = decrypt_string.decrypt(new int[]{37576, 186, 173, 187, 167, 164, 189, 188, 161, 167, 166});
        String videoTypeKey = decrypt_string.decrypt(new int[]{56399, 44, 32, 57, 42, 61, 16, 56, 38, 43, 59, 39});
        String heightKey = decrypt_string.decrypt(new int[]{22576, 83, 95, 70, 85, 66, 111, 88, 85, 89, 87, 88, 68});
        String aspectRatioKey = decrypt_string.decrypt(new int[]{54547, 96, 103, 114, 97, 103});
        String cacheKeyKey = decrypt_string.decrypt(new int[]{24235, 205, 194, 199, 206, 244, 195, 202, 216, 195});
        String fileSizeKey = decrypt_string.decrypt(new int[]{23856, 67, 89, 74, 85});
        if (mainJson != null) {
            VideoModel model = new VideoModel();
            // opt getters without a fallback give 0 for ints and longs, NaN for doubles and "" for
            // strings when a key is absent.
            model.setHeight(mainJson.optInt(heightKey));
            model.setVideoType(mainJson.optInt(videoTypeKey));
            model.setResolution(mainJson.optString(resolutionKey));
            model.setFileSize(mainJson.optLong(fileSizeKey));
            model.setDuration(mainJson.optDouble(durationKey));
            model.setLocalPath(mainJson.optString(localPathKey));
            model.setUrl(mainJson.optString(urlKey));
            model.setCoverUrl(mainJson.optString(coverUrlKey));
            model.setCacheKey(mainJson.optString(cacheKeyKey));
            // Missing playback speed and aspect ratio default to -1.0, width, play state and
            // network type to 0, and preload size to 307200.
            model.setPlaybackSpeed((float) mainJson.optDouble(playbackSpeedKey, -1.0));
            model.setWidth(mainJson.optInt(widthKey, 0));
            model.setPreloadSize(mainJson.optInt(preloadSizeKey, 307200));
            model.setPlayState(mainJson.optInt(playStateKey, 0));
            model.setNetworkType(mainJson.optInt(networkTypeKey, 0));
            model.setAspectRatio(mainJson.optDouble(aspectRatioKey, -1.0));
            mainModel = model;
        }
        JSONObject backupJson = json.optJSONObject(decrypt_string.decrypt(new int[]{54089, 33, 123, 127, 124, 22, 63, 32,
                45, 44, 38}));
        // Parsed exactly like the main section, so the backup can stand in for it in
        // getDimensions.
        if (backupJson != null) {
            VideoModel model = new VideoModel();
            model.setHeight(backupJson.optInt(heightKey));
            model.setVideoType(backupJson.optInt(videoTypeKey));
            model.setResolution(backupJson.optString(resolutionKey));
            model.setFileSize(backupJson.optLong(fileSizeKey));
            model.setDuration(backupJson.optDouble(durationKey));
            model.setLocalPath(backupJson.optString(localPathKey));
            model.setUrl(backupJson.optString(urlKey));
            model.setCoverUrl(backupJson.optString(coverUrlKey));
            model.setCacheKey(backupJson.optString(cacheKeyKey));
            model.setPlaybackSpeed((float) backupJson.optDouble(playbackSpeedKey, -1.0));
            model.setWidth(backupJson.optInt(widthKey, 0));
            model.setPreloadSize(backupJson.optInt(preloadSizeKey, 307200));
            model.setPlayState(backupJson.optInt(playStateKey, 0));
            model.setNetworkType(backupJson.optInt(networkTypeKey, 0));
            model.setAspectRatio(backupJson.optDouble(aspectRatioKey, -1.0));
            backupModel = model;
        }
        JSONObject adJson = json.optJSONObject(decrypt_string.decrypt(new int[]{28616, 169, 189, 172, 161, 167}));
        if (adJson != null) {
            // Missing quality defaults to Integer.MIN_VALUE. Play time and total bytes default to
            // the same value as a long, buffer percent to it as a double, and retry count to 0.
            VideoPlayStats stats = new VideoPlayStats();
            stats.setExtraInfo(adJson.optString(decrypt_string.decrypt(new int[]{65472, 161, 181, 164, 169, 175, 159, 181, 178, 172})));
            stats.setQuality(adJson.optInt(decrypt_string.decrypt(new int[]{17637, 151, 128, 146, 132, 151, 129, 186, 132, 144,
                    129, 140, 138, 186, 134, 132, 134, 141, 128, 129, 186, 145, 156, 149, 128}), Integer.MIN_VALUE));
            stats.setPlayTime(adJson.optLong(decrypt_string.decrypt(new int[]{8760, 89, 77, 92, 81, 87, 103, 72, 74, 93, 84, 87,
                    89, 92, 103, 75, 81, 66, 93}), -2147483648L));
            stats.setTotalBytes(adJson.optLong(fileSizeKey, -2147483648L));
            stats.setSourceId(adJson.optString(cacheKeyKey));
            stats.setBufferPercent(adJson.optDouble(decrypt_string.decrypt(new int[]{59919, 110, 122, 107, 102, 96, 80, 107, 122, 125,
                    110, 123, 102, 96, 97}), -2.147483648E09));
            stats.setPlayRatio(adJson.optDouble(aspectRatioKey, -1.0));
            stats.setRetryCount(adJson.optInt(decrypt_string.decrypt(new int[]{9364, 230, 241, 228, 241, 245, 224, 203, 247, 251,
                    225, 250, 224}), 0));
            adModel = stats;
        }
    }

    private VideoModel mainModel;

    private VideoModel backupModel;

    private VideoPlayStats adModel;



    /**
     * Each part is written in its own try, so a failure on one does not stop the others. Absent
     * parts are skipped rather than written as null.
     */
    public void fillJson(JSONObject json) {
        try {
            if (mainModel != null) {
                json.put(decrypt_string.decrypt(new int[]{24020, 162, 189, 176, 177, 187}), mainModel.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (backupModel != null) {
                json.put(decrypt_string.decrypt(new int[]{36478, 22, 76, 72, 75, 33, 8, 23, 26, 27, 17}), backupModel.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (adModel != null) {
                json.put(decrypt_string.decrypt(new int[]{34758, 167, 179, 162, 175, 169}), adModel.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setMainModel(VideoModel t) {
        this.mainModel = t;
    }


    /**
     * Precedence is trackable ad (RefreshConfig source URL), then reward ad (stats extra info),
     * then the main model's URL.
     */
    public static String getVideoUrl(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return decrypt_string.decrypt(new int[]{47784});
        }
        if (VideoReportHelper.isTrackableAd(adRequest)) {
            return RefreshConfig.getSourceUrl(adRequest);
        }
        if (RewardInfoUtils.isRewardInfoAd(adRequest)) {
            return getAdModel(adRequest).getExtraInfo();
        }
        VideoModel videoModel = videoInfo.mainModel;
        return videoModel == null ? decrypt_string.decrypt(new int[]{47784}) : videoModel.getUrl();
    }


    /**
     * Trackable ads use RefreshConfig.getAppId, and all other ads use the main model's local path.
     * Reward ads get no special case here.
     */
    public static String getCoverUrl(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return decrypt_string.decrypt(new int[]{55967});
        }
        if (VideoReportHelper.isTrackableAd(adRequest)) {
            return RefreshConfig.getAppId(adRequest);
        }
        VideoModel videoModel = videoInfo.mainModel;
        return videoModel == null ? decrypt_string.decrypt(new int[]{55967}) : videoModel.getLocalPath();
    }


    public static int getVideoWidth(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return 0;
        }
        VideoModel videoModel = videoInfo.mainModel;
        if (videoModel == null) {
            return 0;
        }
        return videoModel.getHeight();
    }


    public static int getVideoHeight(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return 0;
        }
        VideoModel videoModel = videoInfo.mainModel;
        if (videoModel == null) {
            return 0;
        }
        return videoModel.getVideoType();
    }


    /**
     * For interaction style 166 with RefreshConfig enabled, the result is {closeDelay, skipDelay},
     * with the close delay first.
     */
    public static int[] getDimensions(AdModel adRequest) {
        if (adRequest == null) {
            return null;
        }
        if (adRequest.getInteractionStyleValue() == 166 && RefreshConfig.isEnabledFor(adRequest)) {
            int refreshIntervalTime = RefreshConfig.getSkipDelay(adRequest);
            int videoAdTotalTime = RefreshConfig.getCloseDelay(adRequest);
            return new int[]{videoAdTotalTime, refreshIntervalTime};
        }
        // Cache type 1 with backup mode 1 prefers the backup model's resolution and falls through
        // to the main model when there is no backup.
        if (adRequest.getCacheType() == 1 && adRequest.getBackupMode() == 1) {
            VideoModel videoBackupModel = getBackupModel(adRequest);
            if (videoBackupModel != null) {
                return videoBackupModel.parseResolution();
            }
        }
        // getOrCreateModel can build and store a main model for reward ads, so this call may
        // change the VideoInfo.
        VideoModel videoModel = getOrCreateModel(adRequest);
        if (videoModel != null) {
            return videoModel.parseResolution();
        }
        return null;
    }


    /**
     * Trackable ads return the refresh interval, doubled when the ad event type is 9, e.g. 15
     * gives 30.0.
     */
    public static double getFileSize(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return 0.0d;
        }
        if (VideoReportHelper.isTrackableAd(adRequest)) {
            int refreshInterval = RefreshConfig.getRefreshInterval(adRequest);
            AdEvent adEvent = adRequest.getAdEvent();
            if (adEvent != null && adEvent.getEventType() == 9) {
                refreshInterval *= 2;
            }
            return refreshInterval;
        }
        if (RewardInfoUtils.isRewardInfoAd(adRequest)) {
            // The (int) cast binds only to getBufferPercent, e.g. buffer 12.7 with retry 2 gives
            // 12 * 3 = 36.0.
            return (int) getAdModel(adRequest).getBufferPercent() * (getAdModel(adRequest).getRetryCount() + 1);
        }
        VideoModel videoModel = videoInfo.mainModel;
        return videoModel == null ? 0.0d : videoModel.getDuration();
    }


    public static String getVideoPath(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return decrypt_string.decrypt(new int[]{57611});
        }
        // The hash of the source URL matches the cache key buildModel sets for trackable ads.
        if (VideoReportHelper.isTrackableAd(adRequest)) {
            return DigestUtil.hashString(RefreshConfig.getSourceUrl(adRequest));
        }
        if (RewardInfoUtils.isRewardInfoAd(adRequest)) {
            // Reward ads use the stats source id, which is also the cache key in buildModel.
            return getAdModel(adRequest).getSourceId();
        }
        return videoInfo.mainModel.getCacheKey();
    }

    /**
     * No trackable or reward override applies, so this reads the main model's cover URL even when
     * other getters redirect.
     */
    public static String getPosterUrl(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return decrypt_string.decrypt(new int[]{63377});
        }
        VideoModel videoModel = videoInfo.mainModel;
        return videoModel == null ? decrypt_string.decrypt(new int[]{63377}) : videoModel.getCoverUrl();
    }

    /**
     * The first failing check wins: 413 for no video info, 414 for an empty video URL, 415 for an
     * empty cover URL, and 200 otherwise. Because it uses getVideoUrl and getCoverUrl, the
     * trackable and reward overrides apply.
     */
    public static int checkVideoStatus(AdModel adRequest) {
        if (fromContext(adRequest) == null) {
            return 413;
        }
        if (TextUtils.isEmpty(getVideoUrl(adRequest))) {
            return 414;
        }
        if (TextUtils.isEmpty(getCoverUrl(adRequest))) {
            return 415;
        }
        return 200;
    }


    /**
     * True only when the main model's width value is exactly 1, so a width key missing from the
     * JSON (default 0) gives false.
     */
    public static boolean isAutoPlay(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return false;
        }
        VideoModel videoModel = videoInfo.mainModel;
        if (videoModel == null) {
            return false;
        }
        return videoModel.getWidth() == 1;
    }

    /**
     * True whenever the stats section was parsed, whatever kind of ad the request is.
     */
    public static boolean hasAdModel(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.adModel != null;
    }

    public static boolean isMuted(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return false;
        }
        VideoModel videoModel = videoInfo.mainModel;
        return videoModel.isWifi();
    }

    /**
     * Returns a new model on each call, so callers may change it without touching the stored main
     * model. Steps apply in order and later ones win, so an ad that is both trackable and reward
     * keeps the trackable local path but takes the reward URL, cache key, file size and duration.
     */
    public static VideoModel buildModel(AdModel adRequest, int videoScene) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return null;
        }
        VideoModel model = new VideoModel();
        VideoModel videoModel = videoInfo.mainModel;
        if (videoModel != null) {
            model.setHeight(videoModel.getHeight());
            model.setVideoType(videoModel.getVideoType());
            model.setResolution(videoModel.getResolution());
            model.setFileSize(videoModel.getFileSize());
            model.setDuration(videoModel.getDuration());
            model.setLocalPath(videoModel.getLocalPath());
            model.setUrl(videoModel.getUrl());
            model.setCoverUrl(videoModel.getCoverUrl());
            model.setCacheKey(videoModel.getCacheKey());
            model.setWidth(videoModel.getWidth());
            model.setPreloadSize(videoModel.getPreloadSize());
            model.setPlayState(videoModel.getPlayState());
            model.setNetworkType(videoModel.getNetworkType());
            model.setPlaybackSpeed(videoModel.getPlaybackSpeed());
            model.setAspectRatio(videoModel.getAspectRatio());
        }
        if (VideoReportHelper.isTrackableAd(adRequest)) {
            model.setLocalPath(RefreshConfig.getAppId(adRequest));
            model.setUrl(RefreshConfig.getSourceUrl(adRequest));
            model.setCacheKey(DigestUtil.hashString(RefreshConfig.getSourceUrl(adRequest)));
            // Trackable ads get file size -1, preload size 0 and play state 1, with duration taken
            // from the refresh interval.
            model.setFileSize(-1L);
            model.setDuration(RefreshConfig.getRefreshInterval(adRequest));
            model.setPreloadSize(0);
            model.setPlayState(1);
        }
        if (RewardInfoUtils.isRewardInfoAd(adRequest)) {
            model.setUrl(videoInfo.adModel.getExtraInfo());
            model.setPlayState(0);
            model.setPreloadSize(0);
            model.setCacheKey(videoInfo.adModel.getSourceId());
            model.setFileSize(videoInfo.adModel.getTotalBytes());
            model.setAspectRatio(videoInfo.adModel.getPlayRatio());
            // No int cast here, unlike getFileSize, e.g. buffer 12.7 with retry 2 gives 38.1.
            model.setDuration(videoInfo.adModel.getBufferPercent() * (videoInfo.adModel.getRetryCount() + 1));
        }
        if (PlayableConfig.isWatchingSkip(adRequest)) {
            // Scene 2 always takes the end-card values, scene 1 only when no URL was set, and
            // other scenes never.
            boolean endCard = (TextUtils.isEmpty(model.getUrl()) && videoScene == 1) ? true : false;
            if (videoScene == 2) {
                endCard = true;
            }
            if (endCard) {
                // URL and resolution are replaced with PlayableConfig's download tip and label.
                model.setUrl(PlayableConfig.getDownloadTip(adRequest));
                model.setResolution(PlayableConfig.getDownloadLabel(adRequest));
            }
        }
        return model;
    }

    public static VideoModel buildDefaultModel(AdModel adRequest) {
        // Scene 0 means the PlayableConfig end-card override never applies.
        return buildModel(adRequest, 0);
    }

    // Builds the main model from the ad stats when it is missing.
    public static VideoModel getOrCreateModel(AdModel adRequest) {
        // A null main model is returned unchanged for non-reward ads and for reward ads with play
        // status 3. Only other reward ads reach the builder, so the check at the builder step
        // always holds there.
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return null;
        }
        if (videoInfo.mainModel != null) {
            return videoInfo.mainModel;
        }
        if (RewardInfoUtils.isRewardInfoAd(adRequest) && adRequest.getPlayStatus() == 3) {
            return videoInfo.mainModel;
        }
        if (!RewardInfoUtils.isRewardInfoAd(adRequest)) {
            return videoInfo.mainModel;
        }
        VideoModel videoModel = new VideoModel();
        if (RewardInfoUtils.isRewardInfoAd(adRequest)) {
            videoModel.setUrl(videoInfo.adModel.getExtraInfo());
            videoModel.setPlayState(0);
            videoModel.setPreloadSize(0);
            videoModel.setCacheKey(videoInfo.adModel.getSourceId());
            videoModel.setFileSize(videoInfo.adModel.getTotalBytes());
            videoModel.setDuration(videoInfo.adModel.getBufferPercent() * (videoInfo.adModel.getRetryCount() + 1));
        }
        // Storing the model means later calls return it directly, and helpers that read mainModel,
        // such as getPosterUrl or isAutoPlay, see it too.
        videoInfo.mainModel = videoModel;
        return videoInfo.mainModel;
    }

    public static VideoModel getBackupModel(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return null;
        }
        return videoInfo.backupModel;
    }

    public static VideoPlayStats getAdModel(AdModel adRequest) {
        VideoInfo videoInfo = fromContext(adRequest);
        if (videoInfo == null) {
            return null;
        }
        return videoInfo.adModel;
    }

    public static VideoSourceConfig createRequest(int videoFrom, AdModel adRequest, int videoScene) {
        String storeDir;
        // These calls change the request's cache mode before the directory is chosen, and the
        // change stays on the request after this method returns.
        if (adRequest.getCacheType() == 1 && !SdkConstants.isCacheEnabled()) {
            adRequest.setCacheMode(0);
        }
        if (RewardInfoUtils.isRewardInfoAd(adRequest)) {
            adRequest.setCacheMode(0);
        }
        // Pick the cache directory by where the video is played from
        if (videoFrom == 1) {
            storeDir = CacheDirManager.getProxy(adRequest.getCacheType()).getPrimaryDir();
        } else if (videoFrom == 2) {
            storeDir = CacheDirManager.getProxy(adRequest.getCacheType()).getSecondaryDir();
        } else if (videoFrom == 3) {
            storeDir = CacheDirManager.getProxy(adRequest.getCacheType()).getTertiaryDir();
        } else if (videoFrom == 4) {
            storeDir = CacheDirManager.getProxy(adRequest.getCacheType()).getQuaternaryDir();
        } else {
            // videoFrom values other than 1 to 4 get a fixed fallback directory string.
            storeDir = decrypt_string.decrypt(new int[]{21227});
        }
        // The main model is a fresh one from buildModel for the given scene, while the backup is
        // the stored object itself.
        VideoSourceConfig request = new VideoSourceConfig(storeDir, buildModel(adRequest, videoScene), getBackupModel(adRequest), adRequest.getCacheType(), adRequest.getBackupMode());
        request.setAdType(adRequest.getAdType());
        return request;
    }

    public static VideoSourceConfig createRequest(int videoFrom, AdModel adRequest) {
        // Scene 0 means no end-card override.
        return createRequest(videoFrom, adRequest, 0);
    }

    private static VideoInfo fromContext(AdModel adRequest) {
        // Every static accessor goes through here, so a null request is treated the same as a
        // request without video info.
        return adRequest == null ? null : adRequest.getVideoInfo();
    }
}
