package com.bytedance.sdk.component.eventlog.core.settings;

import android.content.Context;

import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.storage.api.CacheSource;

/**
 * Which stores a channel uses and how many rows one read may take. A database store is used when
 * the channel names its table; the in-memory queues of each kind are always on.
 */
public final class CacheLimits {
    private CacheLimits() {
    }

    /** Rows one read may take: the asked limit, or 100 when none is asked. */
    public static long getQueryLimit(int limit, Context context, RequestConfig config) {
        return limit > 0 ? limit : 100;
    }

    private static CacheSource tables(RequestConfig config) {
        return config == null ? null : config.getTableConfig();
    }

    public static boolean usesPrimary(RequestConfig config) {
        return tables(config) != null && tables(config).getSecondaryTable() != null;
    }

    public static boolean usesSecondary(RequestConfig config) {
        return tables(config) != null && tables(config).getCacheTable() != null;
    }

    public static boolean usesTertiary(RequestConfig config) {
        return tables(config) != null && tables(config).getPrimaryTable() != null;
    }

    public static boolean usesQuaternary(RequestConfig config) {
        return tables(config) != null && tables(config).getIndexTable() != null;
    }

    public static boolean usesFifth(RequestConfig config) {
        return tables(config) != null && tables(config).getUrlTable() != null;
    }

    public static boolean usesSixth(RequestConfig config) {
        return tables(config) != null && tables(config).getExtraTable() != null;
    }

    public static boolean isApkEnabled(RequestConfig config) {
        return config != null;
    }

    public static boolean isLandingEnabled(RequestConfig config) {
        return config != null;
    }

    public static boolean isImageEnabled(RequestConfig config) {
        return config != null;
    }

    public static boolean isPlayableEnabled(RequestConfig config) {
        return config != null;
    }

    public static boolean isSplashEnabled(RequestConfig config) {
        return config != null;
    }

    public static boolean isVideoEnabled(RequestConfig config) {
        return config != null;
    }
}
