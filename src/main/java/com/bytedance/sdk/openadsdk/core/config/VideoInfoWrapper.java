/*
 * Adapts an AdModel's app detail to AdDetailProvider and the native-ad VideoModel interface. The
 * detail is captured once in the constructor. A null request or null detail leaves it null, and
 * then name, version, developer and policy URL return fixed fallback strings while the permission,
 * description and icon getters return null.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.api.model.detail.AdDetailProvider;
import com.common.decrypt_string;

import java.util.Map;

/**
 * Exposes the request's app details (AppDetail) through AdDetailProvider.
 */
public class VideoInfoWrapper extends AdDetailProvider implements com.bytedance.sdk.openadsdk.adapi.nativead.model.VideoModel {
    /**
     * Read once at construction, so later detail changes on the request are not seen here.
     */
    private AppDetail info;

    public VideoInfoWrapper(AdModel adRequest) {
        if (adRequest == null) {
            return;
        }
        // getAdDetail may itself give null, which each getter's null check covers.
        this.info = adRequest.getAdDetail();
    }

    @Override
    public String getName() {
        return this.info == null ? decrypt_string.decrypt(new int[]{10022}) : this.info.getAppName();
    }

    @Override
    public String getVersion() {
        return this.info == null ? decrypt_string.decrypt(new int[]{49437}) : this.info.getVersionName();
    }

    @Override
    public String getDeveloper() {
        return this.info == null ? decrypt_string.decrypt(new int[]{27112}) : this.info.getDeveloperName();
    }

    @Override
    public String getPolicyUrl() {
        // The policy URL comes from the detail's privacy URL.
        return this.info == null ? decrypt_string.decrypt(new int[]{41881}) : this.info.getPrivacyUrl();
    }

    @Override
    public Map<String, String> getPermissionMap() {
        // Returns null rather than an empty map, so callers must check before iterating.
        if (this.info == null) {
            return null;
        }
        return this.info.getPermissionMap();
    }

    @Override
    public String getPermissionUrl() {
        if (this.info == null) {
            return null;
        }
        return this.info.getPermissionsUrl();
    }

    @Override
    public String getDescriptionUrl() {
        if (this.info == null) {
            return null;
        }
        return this.info.getDescriptionUrl();
    }

    @Override
    public String getIconUrl() {
        if (this.info == null) {
            return null;
        }
        return this.info.getIconUrl();
    }
}
