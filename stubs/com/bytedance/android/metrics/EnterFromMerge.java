package com.bytedance.android.metrics;

import java.util.Locale;

/**
 * Stand-in for the live SDK's metrics library (outside code, not served): where a user entered a live room from: an ad of one of the ad SDK's kinds.
 */
public enum EnterFromMerge {
    AD_UNION_EXCITATION, AD_UNION_INSERT, AD_UNION_FEED, AD_UNION_DRAW, NO_VALUE;

    /** The value's name in lower case, as the live room's report takes it. */
    public String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
