/*
 * Carries a splash ad whose material has loaded. The ad, its cache flag and its image are fixed
 * when the result is built. The loader fills in the video flag and URL, the icon image, and the
 * download's headers, status, timings and response through setters. The constructor that takes
 * only the model leaves the image null.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.flow.model;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;

import java.util.Map;

/**
 * A splash ad whose material has loaded: the ad, its image (and app icon) or video, whether the video was already
 * cached or is played from its URL, and how the material's download went (headers, status, timings).
 */
public class SplashLoadResult {
    /**
     * Final with no setter, so a result built without an image never gets one.
     */
    private final ImageResult image;
    private final AdModel adModel;
    private final boolean fromCache;
    /**
     * video and videoCached default to false and change only through their setters.
     */
    private boolean video;
    private boolean videoCached;
    private String videoUrl;
    private long loadStart;
    private long loadEnd;
    /**
     * Stored as passed, without a copy, so later changes to the caller's map show here.
     */
    private Map<String, String> headers;
    private int statusCode;
    private String resolvedValue;
    private long requestTime;
    private long responseTime;
    private long decodeTime;
    private boolean earlyCallback;
    /**
     * Starts true, so a result counts its image as loaded unless a loader calls
     * setImageLoaded(false).
     */
    private boolean imageLoaded = true;
    /**
     * Kept apart from the main image and stays null until setIconImage is called.
     */
    private ImageResult iconImage;
    private DownloadResponse downloadResponse;

    /**
     * Chains to the three-argument constructor with a null image, so getImage returns null for
     * such a result.
     */
    public SplashLoadResult(AdModel adModel, boolean fromCache) {
        this(null, adModel, fromCache);
    }

    public SplashLoadResult(ImageResult image, AdModel adModel, boolean fromCache) {
        this.image = image;
        this.adModel = adModel;
        this.fromCache = fromCache;
    }

    public ImageResult getImage() {
        return image;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setVideoCached(boolean videoCached) {
        this.videoCached = videoCached;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLoadStart(long loadStart) {
        this.loadStart = loadStart;
    }

    public void setLoadEnd(long loadEnd) {
        this.loadEnd = loadEnd;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResolvedValue(String resolvedValue) {
        this.resolvedValue = resolvedValue;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setDecodeTime(long decodeTime) {
        this.decodeTime = decodeTime;
    }

    public void setEarlyCallback(boolean earlyCallback) {
        this.earlyCallback = earlyCallback;
    }

    public void setImageLoaded(boolean imageLoaded) {
        this.imageLoaded = imageLoaded;
    }

    public ImageResult getIconImage() {
        return iconImage;
    }

    public void setIconImage(ImageResult iconImage) {
        this.iconImage = iconImage;
    }

    public void setDownloadResponse(DownloadResponse downloadResponse) {
        this.downloadResponse = downloadResponse;
    }
}
