package com.bytedance.sdk.openadsdk.core;

import com.xiaomi.ad.mediation.sdk.LogService;

/**
 * Services that the program loading the SDK hands in: the remote-logging service.
 */
public class SdkServices {
    private static final SdkServices INSTANCE = new SdkServices();

    private volatile LogService logService;

    public static SdkServices getInstance() {
        return INSTANCE;
    }

    /** The host's remote-logging service, or null when it gave none. */
    public LogService getLogService() {
        return logService;
    }

    public void setLogService(LogService logService) {
        this.logService = logService;
    }
}
