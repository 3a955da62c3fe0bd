package com.bytedance.sdk.openadsdk.core.support;

import java.util.TimeZone;

/**
 * The device's time zone, read once, as device info carries it.
 */
public class ConstantsHolder {
    public static final String value = TimeZone.getDefault().getID();
}
