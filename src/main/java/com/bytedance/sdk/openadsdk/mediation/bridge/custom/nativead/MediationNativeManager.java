package com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead;

/** The mediation side of a native ad, which a mediated network's ad fills in. */
public interface MediationNativeManager {
}
