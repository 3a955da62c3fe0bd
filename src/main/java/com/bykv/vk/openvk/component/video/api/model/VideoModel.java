/*
 * Holds the settings of one video, such as its size, file length, URLs, cache key, play state and
 * network type, and turns them into a JSONObject. Most members only read or write one field.
 * getCacheKey, getPreloadSize and parseResolution derive values. The first two also store what
 * they derive back into their fields. toJson reads each value through its getter, so calling it
 * computes and stores the cache key and the capped preload size just as calling those getters
 * would.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoModel {
    private int width;
    private int height;
    private int videoType;
    private int bitrate;
    private long fileSize;
    private double duration;
    private double aspectRatio;
    /**
     * Starts at -1 until a speed is set; toJson writes it whatever its value.
     */
    private float playbackSpeed = -1.0F;
    private String coverUrl;
    private String resolution;
    private String url;
    private String localPath;
    private String title;
    private String description;
    /**
     * Empty until set by setCacheKey or first filled in by getCacheKey.
     */
    private String cacheKey;
    private int playMode = 0;
    private int loopCount = 0;
    /**
     * Default preload amount, compared directly with fileSize in getPreloadSize; it is also the
     * value restored there when a negative size has been set.
     */
    private int preloadSize = 307200;
    /**
     * The default 0 is the state isIdle reports as idle.
     */
    private int playState = 0;
    /**
     * isWifi treats only 1 as Wi-Fi, so the default 0 reads as not Wi-Fi.
     */
    private int networkType = 0;
    private int cacheVersion = 1;


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Splits the resolution text at the first occurrence of the decrypted separator into width and
     * height, trims spaces around each, and parses both as integers, for example "1280<sep>720"
     * gives {1280, 720}. Callers must handle a null result.
     */
    public int[] parseResolution() {
        try {
            // When the separator is missing, indexOf gives -1 and substring(0, -1) throws, which
            // ends in the catch below.
            int separatorIndex = this.resolution.indexOf(decrypt_string.decrypt(new int[]{21765, 125}));
            String width = this.resolution.substring(0, separatorIndex).trim();
            // Height text starts one character after the separator's position.
            String height = this.resolution.substring(separatorIndex + 1).trim();
            return new int[]{Integer.parseInt(width), Integer.parseInt(height)};
        } catch (Throwable e) {
            Logger.error(decrypt_string.decrypt(new int[]{33038, 88, 103, 106, 107, 97, 71, 96, 104, 97}), decrypt_string.decrypt(new int[]{58304, 167, 165, 180, 151, 169, 164, 180, 168, 129, 174, 164, 136, 165, 169, 167, 168, 180, 224, 165, 178, 178, 175, 178}), e);
            return null;
        }
    }


    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    /** The video's description; null when none was given. */
    public String getDescription() {
        return description;
    }


    /**
     * Derives the key lazily by hashing the URL when none is stored, and keeps it. A URL changed
     * after the first call therefore does not change the key unless setCacheKey is called again.
     */
    public String getCacheKey() {
        if (TextUtils.isEmpty(this.cacheKey)) {
            this.cacheKey = DigestUtil.hashString(this.url);
        }
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }


    /**
     * Repairs the stored preload size before returning it, and the repair is kept. A negative
     * value goes back to the default. A value above fileSize is cut down to fileSize, for example
     * 307200 with a fileSize of 100000 becomes 100000. With fileSize still 0 the result is 0. A
     * later, larger fileSize does not restore the old value.
     */
    public int getPreloadSize() {

        if (this.preloadSize < 0) {
            this.preloadSize = 307200;
        }
        if (this.preloadSize > this.fileSize) {
            // The cast cannot overflow, because this branch runs only when fileSize is below an
            // int value.
            this.preloadSize = (int) this.fileSize;
        }
        return preloadSize;
    }

    public void setPreloadSize(int preloadSize) {
        this.preloadSize = preloadSize;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }


    /**
     * Builds a JSONObject with each field under a key from decrypt_string.decrypt, read through
     * the getters. getCacheKey and getPreloadSize may therefore change stored state as a side
     * effect.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(decrypt_string.decrypt(new int[]{5453, 46, 34, 59, 40, 63, 18, 37, 40, 36, 42, 37, 57}), getHeight());
            obj.put(decrypt_string.decrypt(new int[]{4689, 50, 62, 39, 52, 35, 14, 36, 35, 61}), getLocalPath());
            obj.put(decrypt_string.decrypt(new int[]{28287, 28, 16, 9, 26, 13, 32, 8, 22, 27, 11, 23}), getVideoType());
            obj.put(decrypt_string.decrypt(new int[]{58849, 132, 143, 133, 130, 128, 147, 133}), getCoverUrl());
            obj.put(decrypt_string.decrypt(new int[]{36901, 67, 76, 73, 64, 122, 77, 68, 86, 77}), getCacheKey());
            obj.put(decrypt_string.decrypt(new int[]{30438, 148, 131, 149, 137, 138, 147, 146, 143, 137, 136}), getResolution());
            obj.put(decrypt_string.decrypt(new int[]{55639, 36, 62, 45, 50}), getFileSize());
            obj.put(decrypt_string.decrypt(new int[]{1096, 62, 33, 44, 45, 39, 23, 44, 61, 58, 41, 60, 33, 39, 38}), getDuration());
            obj.put(decrypt_string.decrypt(new int[]{17646, 152, 135, 138, 139, 129, 177, 155, 156, 130}), getUrl());
            obj.put(decrypt_string.decrypt(new int[]{48405, 101, 121, 116, 108, 116, 119, 121, 112, 74, 113, 122, 98, 123, 121, 122, 116, 113, 74, 96, 103, 121}), getTitle());
            obj.put(decrypt_string.decrypt(new int[]{45228, 197, 202, 243, 220, 192, 205, 213, 205, 206, 192, 201, 243, 192, 195, 205, 200, 197, 194, 203, 243, 223, 196, 195, 219}), getPlayMode());
            obj.put(decrypt_string.decrypt(new int[]{23682, 240, 231, 239, 237, 244, 231, 221, 238, 237, 227, 230, 235, 236, 229, 221, 242, 227, 229, 231, 221, 246, 251, 242, 231}), getLoopCount());
            obj.put(decrypt_string.decrypt(new int[]{58783, 249, 254, 243, 243, 253, 254, 252, 244, 192, 250, 241, 251, 252, 254, 237, 251, 192, 245, 234, 251, 248, 250}), getWidth());
            obj.put(decrypt_string.decrypt(new int[]{54895, 25, 6, 11, 10, 0, 48, 31, 29, 10, 3, 0, 14, 11, 48, 28, 6, 21, 10}), getPreloadSize());
            obj.put(decrypt_string.decrypt(new int[]{16153, 107, 124, 110, 120, 107, 125, 70, 111, 112, 125, 124, 118, 70, 122, 120, 122, 113, 124, 125, 70, 109, 96, 105, 124}), getPlayState());
            obj.put(decrypt_string.decrypt(new int[]{22141, 24, 5, 24, 30, 8, 9, 24, 34, 30, 28, 30, 21, 24, 25, 34, 9, 4, 13, 24}), getNetworkType());
            obj.put(decrypt_string.decrypt(new int[]{17355, 174, 165, 175, 168, 170, 185, 175, 148, 185, 174, 165, 175, 174, 185}), getBitrate());
            obj.put(decrypt_string.decrypt(new int[]{15571, 161, 182, 163, 191, 178, 170, 140, 167, 186, 190, 182}), getCacheVersion());
            obj.put(decrypt_string.decrypt(new int[]{30834, 2, 30, 19, 11, 45, 1, 2, 23, 23, 22, 45, 0, 19, 6, 27, 29}), getPlaybackSpeed());
            // An aspect ratio of zero or below, including the unset default 0, is left out.
            if (getAspectRatio() > 0) {
                obj.put(decrypt_string.decrypt(new int[]{36814, 189, 186, 175, 188, 186}), getAspectRatio());
            }
        } catch (Exception e) {
        }
        return obj;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public boolean isWifi() {
        return this.networkType == 1;
    }

    public boolean isIdle() {
        return playState == 0;
    }


    public int getCacheVersion() {
        return cacheVersion;
    }
}
