package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.MediationNativeManager;

/** The mediation side of an ad that no mediated network served. */
public class MediationNativeManagerDefault implements MediationNativeManager {
}
