package com.bytedance.sdk.openadsdk.core.dispatch;

import java.util.Random;

/**
 * Report sampling: a report is sent with the given rate (1.0 sends all, 0 none).
 */
public class PackageJsonUtils {
    private static final Random RANDOM = new Random();

    public static boolean isSampled(String tag, double rate) {
        if (rate >= 1.0) {
            return true;
        }
        return rate > 0 && RANDOM.nextDouble() < rate;
    }
}
