package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * A loaded splash ad: the server's answer it came from (its first ad is the splash ad), whether it was served from
 * the cache, the cached ad id and expiry it carries on, and the timings of its request.
 */
public class SplashAd {
    private final AdItemGroup response;
    private final boolean fromCache;
    private int adId = -1;
    private long expireTime;
    private long sendTime;
    private long receiveTime;
    private long parseStartTime;
    private long parseEndTime;
    private long requestTime;
    private long requestEndTime;

    public SplashAd(AdItemGroup response, boolean fromCache) {
        this.response = response;
        this.fromCache = fromCache;
    }

    /** The splash ad itself, or null when the answer held none. */
    public AdModel getAdModel() {
        if (response == null || response.getAds().isEmpty()) {
            return null;
        }
        return response.getAds().get(0);
    }

    public AdItemGroup getResponse() {
        return response;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setParseStartTime(long parseStartTime) {
        this.parseStartTime = parseStartTime;
    }

    public void setParseEndTime(long parseEndTime) {
        this.parseEndTime = parseEndTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    /** One line for the log: the ad, its cache id and expiry, and the request's timings. */
    public String getLogInfo() {
        AdModel model = getAdModel();
        return "ad=" + (model == null ? null : model.getAdId()) + " cacheId=" + adId + " expire=" + expireTime
                + " fromCache=" + fromCache + " sent=" + sendTime + " received=" + receiveTime + " parsed="
                + (parseEndTime - parseStartTime) + "ms requested=" + requestTime + " requestEnd=" + requestEndTime;
    }
}
