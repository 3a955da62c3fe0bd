package com.bytedance.sdk.openadsdk.core.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer to one ad request: the ads it delivered, each parsed into an AdModel, and the request id.
 */
public class AdItemGroup {
    private final List<AdModel> ads = new ArrayList<>();
    private String requestId;

    public List<AdModel> getAds() {
        return ads;
    }

    public List<AdModel> getAdList() {
        return ads;
    }

    public List<AdModel> getAdRequests() {
        return ads;
    }

    public void addAd(AdModel ad) {
        if (ad != null) {
            ads.add(ad);
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
