package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

/** The mediation side of a splash ad, which a mediated network's ad fills in. */
public interface MediationSplashManager {
}
