package com.bytedance.sdk.openadsdk.core.download.helper;

import com.bytedance.sdk.component.utils.LogUtils;

import java.util.Map;

/** Notes what the playable bridge made of a store-open request it was handed. */
public final class MarketInterceptHelper {
    private static final String TAG = "MarketIntercept";

    private MarketInterceptHelper() {
    }

    /** Logs the request's report key and extra, and whether the bridge replaced the earlier value. */
    public static void applyIntercept(Map<String, Object> extras, Object previousValue, String reportKey, String reportExtra) {
        boolean changed = extras != null && previousValue != null && !extras.containsValue(previousValue);
        LogUtils.debug(TAG, reportKey + " " + reportExtra + " " + changed);
    }
}
