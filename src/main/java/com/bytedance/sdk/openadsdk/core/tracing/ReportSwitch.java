package com.bytedance.sdk.openadsdk.core.tracing;

import com.bytedance.sdk.openadsdk.core.SdkSettings;

/**
 * Whether stack-trace reports are sent: on unless the host's init config switched monitoring off.
 */
public class ReportSwitch {
    public static boolean isEnabled() {
        return !SdkSettings.getInstance().isMonitoringDisabled();
    }
}
