package com.bytedance.sdk.openadsdk.mediation.api.custom.nativead.binder;

/** A publisher's own native ad layout, which a mediated ad binds its views to. */
public class MediationViewBinder {
}
