/*
 * Holds a splash ad's state as a mutable bean: ad id, display name, type, cached and clicked
 * flags, expire time, extras, status and a controller object. In the chain loader it arrives
 * through failure callbacks, and its ad id and expire time are copied onto the request or onto a
 * loaded ad.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.common.AdExtra;
import com.common.decrypt_string;

public class SplashAdInfo extends SplashBaseInfo {

    /**
     * Starts at -1 until set, as status does.
     */
    private int adId = -1;
    private String displayName;
    private boolean isCached = false;
    private int adType;
    private boolean isClicked = false;
    private long expireTime;

    private AdExtra extra;

    private int status = -1;

    private Object controller;

    public SplashAdInfo(int adId, String displayName, boolean isClicked) {
        this.displayName = decrypt_string.decrypt(new int[]{18200, 109, 118, 115, 118, 119, 111, 118});
        this.adId = adId;
        // The argument replaces the earlier assignment, so a null or empty name passed here is
        // covered only by getDisplayName's fallback.
        this.displayName = displayName;
        this.isClicked = isClicked;
    }

    public SplashAdInfo() {
        displayName = decrypt_string.decrypt(new int[]{19233, 84, 79, 74, 79, 78, 86, 79});
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayName() {
        // A null name and an empty name both yield the fixed fallback name instead.
        if (TextUtils.isEmpty(displayName)) {
            return decrypt_string.decrypt(new int[]{7351, 194, 217, 220, 217, 216, 192, 217});
        }
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isCached() {
        return isCached;
    }

    public void setCached(boolean isCached) {
        this.isCached = isCached;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public AdExtra getExtra() {
        return extra;
    }

    public void setExtra(AdExtra extra) {
        this.extra = extra;
    }

    @Override
    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** The splash presenter the failure came from. */
    public Object getController() {
        return controller;
    }

    public void setController(Object controller) {
        this.controller = controller;
    }
}
