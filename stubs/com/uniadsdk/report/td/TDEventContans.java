package com.uniadsdk.report.td;

/**
 * Stand-in for the vendor ad SDK's report event names (spelling as its callers use it).
 */
public class TDEventContans {
    public static final String TD_EVENT_REQUEST_AD_CONFIG = "request_ad_config";
}
