package com.bytedance.sdk.openadsdk.core.collect;

/**
 * One read of the device facts for a request (DeviceInfoCollector.buildExtendedInfo); readers that
 * take it answer for that read.
 */
public class DeviceInfoRequest {
}
