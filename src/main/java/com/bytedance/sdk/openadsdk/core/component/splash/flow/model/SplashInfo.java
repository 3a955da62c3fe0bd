package com.bytedance.sdk.openadsdk.core.component.splash.flow.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.upload.UploadItem;

/**
 * What a splash material step loads: the ad, its slot type, whether it came from the cache, when the ad itself was
 * loaded, its image (request and size), its app icon, its video model and whether the device is on Wi-Fi.
 */
public class SplashInfo {
    private final AdModel adModel;
    private final int slotId;
    private final boolean fromCache;
    private final boolean wifi;
    private long loadStart;
    private long loadEnd;
    private UploadItem imageRequest;
    private int imageWidth;
    private int imageHeight;
    private String iconUrl;

    public SplashInfo(AdModel adModel, int slotId, boolean fromCache, boolean wifi) {
        this.adModel = adModel;
        this.slotId = slotId;
        this.fromCache = fromCache;
        this.wifi = wifi;
        // The image the splash shows: the ad's first image, at its size.
        ImageInfo image = adModel == null || adModel.getImages().isEmpty() ? null : adModel.getImages().get(0);
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            imageRequest = new UploadItem(image.getUrl(), null);
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
        }
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public int getSlotId() {
        return slotId;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isWifi() {
        return wifi;
    }

    public long getLoadStart() {
        return loadStart;
    }

    public long getLoadEnd() {
        return loadEnd;
    }

    public UploadItem getImageRequest() {
        return imageRequest;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The ad's video, or null when it has none. */
    public VideoModel getVideoModel() {
        return VideoInfo.getOrCreateModel(adModel);
    }
}
