package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import com.bytedance.sdk.openadsdk.core.component.splash.BaseSplashAd;

/**
 * A splash ad ready to show: its presenter (which the host adds to its container), whether it shows at once, and
 * whether its view has a compliance bar.
 */
public class SplashAdResult {
    private final boolean visible;
    private final BaseSplashAd presenter;
    private boolean hasComplianceBar;

    public SplashAdResult(boolean visible, BaseSplashAd presenter) {
        this.visible = visible;
        this.presenter = presenter;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hasComplianceBar() {
        return hasComplianceBar;
    }

    public void setHasComplianceBar(boolean hasComplianceBar) {
        this.hasComplianceBar = hasComplianceBar;
    }
}
