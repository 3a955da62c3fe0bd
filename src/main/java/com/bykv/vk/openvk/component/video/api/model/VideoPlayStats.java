/*
 * Collects the statistics of one playback, such as bytes, quality, play time, buffer percentage,
 * play ratio and retries, and turns them into a JSONObject. Unset numbers hold large negative
 * starting values, and toJson writes only values that pass its range checks, so unset fields are
 * left out. Unlike the model's toJson, this one returns null on failure.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoPlayStats {
    /**
     * The numeric fields start at Integer.MIN_VALUE, which fails every check in toJson. Getters
     * return that value until a setter is called.
     */
    private long totalBytes = -2147483648;
    private double playRatio = -2.147483648E9D;
    private double bufferPercent = -2.147483648E9D;
    private String sourceId;
    private String extraInfo;
    private int quality = -2147483648;
    private long playTime = -2147483648;
    private int retryCount;

    /**
     * Adds each optional value only when it passes its check. Strings must be non-empty.
     * totalBytes, bufferPercent, playRatio and retryCount must be above zero. quality and playTime
     * must be zero or more. So a playTime of 0 is written but a totalBytes of 0 is not.
     */
    public JSONObject toJson() {
        try {
            JSONObject ret = new JSONObject();

            if (!TextUtils.isEmpty(this.extraInfo)) {
                ret.putOpt(decrypt_string.decrypt(new int[]{50950, 103, 115, 98, 111, 105, 89, 115, 116, 106}), this.extraInfo);
            }
            if (!TextUtils.isEmpty(this.sourceId)) {
                ret.putOpt(decrypt_string.decrypt(new int[]{16612, 130, 141, 136, 129, 187, 140, 133, 151, 140}), this.sourceId);
            }
            if (this.totalBytes > 0L) {
                ret.put(decrypt_string.decrypt(new int[]{37379, 112, 106, 121, 102}), this.totalBytes);
            }
            if (this.quality >= 0) {
                ret.put(decrypt_string.decrypt(new int[]{7979, 89, 78, 92, 74, 89, 79, 116, 74, 94, 79, 66, 68, 116, 72, 74, 72, 67, 78, 79, 116, 95, 82, 91, 78}), this.quality);
            }
            if (this.playTime >= 0L) {
                ret.put(decrypt_string.decrypt(new int[]{7619, 162, 182, 167, 170, 172, 156, 179, 177, 166, 175, 172, 162, 167, 156, 176, 170, 185, 166}), this.playTime);
            }
            if (this.bufferPercent > 0.0D) {
                ret.put(decrypt_string.decrypt(new int[]{46299, 186, 174, 191, 178, 180, 132, 191, 174, 169, 186, 175, 178, 180, 181}), this.bufferPercent);
            }
            if (this.playRatio > 0.0D) {
                ret.put(decrypt_string.decrypt(new int[]{34097, 66, 69, 80, 67, 69}), this.playRatio);
            }
            if (this.retryCount > 0) {
                ret.put(decrypt_string.decrypt(new int[]{51974, 116, 99, 118, 99, 103, 114, 89, 101, 105, 115, 104, 114}), this.retryCount);
            }

            return ret;
        } catch (Exception e) {
            Logger.debug(e.getMessage());
            return null;
        }
    }


    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public double getPlayRatio() {
        return playRatio;
    }

    public void setPlayRatio(double playRatio) {
        this.playRatio = playRatio;
    }

    /** Seconds already played (the play time set on it); 0 when none was set. */
    public double getDuration() {
        return playTime > 0 ? playTime / 1000.0 : 0;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public double getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(double bufferPercent) {
        this.bufferPercent = bufferPercent;
    }


    /**
     * Negative counts are stored as 0, so toJson omits them.
     */
    public void setRetryCount(int retryCount) {
        if (retryCount < 0) {
            retryCount = 0;
        }
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }
}
