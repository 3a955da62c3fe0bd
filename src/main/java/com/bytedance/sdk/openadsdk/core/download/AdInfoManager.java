package com.bytedance.sdk.openadsdk.core.download;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AppComplianceInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ComplianceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The compliance details (app, developer, permissions, privacy) shown before an ad's app is
 * downloaded, read from the ad's compliance info and kept per download URL.
 */
public class AdInfoManager {
    private static final AdInfoManager INSTANCE = new AdInfoManager();
    private final Map<String, AppComplianceInfo> infos = new ConcurrentHashMap<>();

    public static AdInfoManager getInstance() {
        return INSTANCE;
    }

    /** The details for the download, or null when the ad carries none. */
    public AppComplianceInfo getAdInfo(AdModel adModel, String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            AppComplianceInfo cached = infos.get(downloadUrl);
            if (cached != null) {
                return cached;
            }
        }
        ComplianceInfo compliance = adModel == null ? null : adModel.getComplianceInfo();
        if (compliance == null || compliance.getJson() == null) {
            return null;
        }
        AppComplianceInfo info = new AppComplianceInfo(compliance.getJson());
        if (!TextUtils.isEmpty(downloadUrl)) {
            infos.put(downloadUrl, info);
        }
        return info;
    }
}
