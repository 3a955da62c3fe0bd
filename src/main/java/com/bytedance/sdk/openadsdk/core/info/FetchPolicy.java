package com.bytedance.sdk.openadsdk.core.info;

/**
 * The token request at start runs at most once per interval (AdSettings.getInterval days): a
 * request within that time since the last one is skipped; otherwise this one is recorded.
 */
public class FetchPolicy {
    private static final String LAST_FETCH_KEY = "token_fetch_time";
    private static final long DAY_MS = 24L * 3600 * 1000;

    public static boolean shouldSkip() {
        long last = SettingsStore.getInstance().getLong(LAST_FETCH_KEY, 0L);
        long now = System.currentTimeMillis();
        if (last > 0 && now - last < AdSettings.getInstance().getInterval() * DAY_MS) {
            return true;
        }
        SettingsStore.getInstance().putLong(LAST_FETCH_KEY, now);
        return false;
    }
}
