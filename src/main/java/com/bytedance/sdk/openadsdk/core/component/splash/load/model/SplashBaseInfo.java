package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * What a splash load step reports when it fails: the error code and message, the HTTP status, whether the answer came
 * from the cache (and its cache state), the time spent, and the ad and kind of material it was loading.
 */
public abstract class SplashBaseInfo {
    private int errorCode;
    private String errorMessage;
    private int statusCode;
    private boolean fromCache;
    private int cacheState = -1;
    private long duration;
    private AdModel material;
    private boolean video;

    public abstract long getExpireTime();

    public abstract void setExpireTime(long expireTime);

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public AdModel getMaterial() {
        return material;
    }

    public void setMaterial(AdModel material) {
        this.material = material;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
