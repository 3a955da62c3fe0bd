package com.bytedance.sdk.openadsdk.mediation.api.custom.nativead.binder;

/** A publisher's own native ad layout, which a mediated ad binds its views to: the ids of its media view and logo. */
public class MediationViewBinder {
    private final int mediaViewId;
    private final int logoLayoutId;

    public MediationViewBinder(int mediaViewId, int logoLayoutId) {
        this.mediaViewId = mediaViewId;
        this.logoLayoutId = logoLayoutId;
    }

    public int getMediaViewId() {
        return mediaViewId;
    }

    public int getLogoLayoutId() {
        return logoLayoutId;
    }
}
