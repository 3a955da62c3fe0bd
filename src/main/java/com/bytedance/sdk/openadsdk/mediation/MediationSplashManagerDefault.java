package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationSplashManager;

/** The mediation side of a splash ad that no mediated network served. */
public class MediationSplashManagerDefault implements MediationSplashManager {
}
